/*
 * Stand-in for the chip's periodic timer peripheral (PeripheralFactory.createPeriodicTimer),
 * which can't be had off the PIC: fires TimerListener.Timer every period (ms) on the chip's
 * one event thread (Chip.EVENTS).
 */
package chip;

import java.util.TimerTask;

import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.apt.TooManyListenersException;

public class ChipTimer implements PeriodicTimer {
	private static int running;

	private TimerListener listener;
	private int period;
	private TimerTask task;

	public ChipTimer(TimerListener l, int period) {
		listener = l;
		this.period = period;
	}

	/** The number of timers started and not stopped. */
	public static synchronized int running() {
		return running;
	}

	private static synchronized void count(int d) {
		running += d;
	}

	public synchronized void addTimerListener(TimerListener l) throws TooManyListenersException {
		if (listener != null && listener != l) {
			throw new TooManyListenersException();
		}
		listener = l;
	}

	public synchronized void removeTimerListener(TimerListener l) {
		if (listener == l) {
			listener = null;
		}
	}

	public synchronized void setPeriod(int p) {
		period = p;
		if (task != null) {
			stop();
			if (p > 0) {
				start();
			}
		}
	}

	public synchronized int getPeriod() {
		return period;
	}

	public synchronized void start() {
		if (task != null || period <= 0) {
			return;
		}
		task = new TimerTask() {
			public void run() {
				TimerListener l = listener;
				try {
					if (l != null) {
						l.Timer(new TimerEvent(ChipTimer.this));
					}
				} catch (Throwable t) {
					// an exception in a handler must not end the event thread
					t.printStackTrace();
				}
			}
		};
		count(1);
		Chip.EVENTS.scheduleAtFixedRate(task, period, period);
	}

	public synchronized void stop() {
		if (task != null) {
			task.cancel();
			task = null;
			count(-1);
		}
	}
}
