/*
 * Stand-in for the chip's serial port peripheral (PeripheralFactory.createSerialPort), which
 * can't be had off the PIC: the program's UART, i.e. the launcher's UART streams (stdin and
 * stdout). While started, the arrival of input is reported to the listener as DATA_AVAILABLE
 * on the chip's event thread.
 */
package chip;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.TimerTask;

import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.apt.TooManyListenersException;

public class ChipSerialPort implements SerialPort {
	private static final int POLL_MS = 10;
	private SerialPortListener listener;
	private int inputBufferSize;
	private int outputBufferSize;
	private int eventType;
	private TimerTask poll;

	public ChipSerialPort(SerialPortListener l) {
		listener = l;
	}

	public synchronized void addListener(SerialPortListener l) throws TooManyListenersException {
		if (listener != null && listener != l) {
			throw new TooManyListenersException();
		}
		listener = l;
	}

	public synchronized void removeListener(SerialPortListener l) {
		if (listener == l) {
			listener = null;
		}
	}

	public OutputStream getOutputStream() {
		return Chip.uartOut;
	}

	public InputStream getInputStream() {
		return Chip.uartIn;
	}

	public synchronized void start() {
		if (poll != null) {
			return;
		}
		poll = new TimerTask() {
			int reported;

			public void run() {
				int n;
				try {
					n = Chip.uartIn.available();
				} catch (Exception e) {
					n = 0;
				}
				SerialPortListener l = listener;
				if (n > 0 && n != reported && l != null) {
					eventType = SerialPortEvent.DATA_AVAILABLE;
					try {
						l.serialEvent(new SerialPortEvent(ChipSerialPort.this));
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
				reported = n;
			}
		};
		Chip.EVENTS.schedule(poll, POLL_MS, POLL_MS);
	}

	public synchronized void stop() {
		if (poll != null) {
			poll.cancel();
			poll = null;
		}
	}

	public void setOutputBufferSize(int size) {
		outputBufferSize = size;
	}

	public void setInputBufferSize(int size) {
		inputBufferSize = size;
	}

	public int getOutputBufferSize() {
		return outputBufferSize;
	}

	public int getInputBufferSize() {
		return inputBufferSize;
	}

	public int getEventType() {
		return eventType;
	}
}
