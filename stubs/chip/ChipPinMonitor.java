/*
 * Stand-in for the chip's pin-change interrupt (PeripheralFactory.createPinMonitor), which
 * can't be had off the PIC: watches one pin of the simulated ports and reports its edges
 * (as chosen by the start flags) to the listener on the chip's event thread.
 */
package chip;

import java.util.TimerTask;

import com.eltavan.apt.PinEvent;
import com.eltavan.apt.PinListener;
import com.eltavan.apt.PinMonitor;
import com.eltavan.apt.TooManyListenersException;

public class ChipPinMonitor implements PinMonitor {
	private final ChipPorts ports;
	private final int port;
	private final int pin;
	private PinListener listener;
	private int flags;

	public ChipPinMonitor(ChipPorts ports, PinListener l, int port, int pin) {
		this.ports = ports;
		listener = l;
		this.port = port;
		this.pin = pin;
	}

	public synchronized void addListener(PinListener l) throws TooManyListenersException {
		if (listener != null && listener != l) {
			throw new TooManyListenersException();
		}
		listener = l;
	}

	public synchronized void removeListener(PinListener l) {
		if (listener == l) {
			listener = null;
		}
	}

	public void start(int monitorflags) {
		flags = monitorflags;
		ports.addMonitor(this);
	}

	public void stop() {
		ports.removeMonitor(this);
	}

	void portChanged(int changedPort, int oldRead, int newRead) {
		int bit = 1 << pin;
		if (changedPort != port || ((oldRead ^ newRead) & bit) == 0) {
			return;
		}
		final boolean lowHigh = (newRead & bit) != 0;
		if ((flags & (lowHigh ? MONITOR_LOW_HIGH : MONITOR_HIGH_LOW)) == 0) {
			return;
		}
		Chip.EVENTS.schedule(new TimerTask() {
			public void run() {
				PinListener l = listener;
				try {
					if (l != null) {
						l.pinChanged(new PinEvent(lowHigh));
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}, 0);
	}
}
