/*
 * Stand-in for Sun's javax.comm SerialPort, handing on to jSerialComm.
 * Data-available events come from a small thread that watches the port.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

/**
 * Wraps a jSerialComm port, passing parameters, streams and close straight through; adding the one
 * allowed listener starts a daemon thread that polls the port and raises only data-available
 * events.
 */
public class SerialPort extends CommPort implements Runnable {
	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = 1;
	public static final int PARITY_NONE = 0;

	private com.fazecast.jSerialComm.SerialPort port;
	private SerialPortEventListener listener;
	private volatile boolean notify;
	private Thread watcher;

	SerialPort(String name, com.fazecast.jSerialComm.SerialPort port) {
		this.name = name;
		this.port = port;
		port.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 0, 0);
	}

	public void setSerialPortParams(int baudrate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException {
		if (!port.setComPortParameters(baudrate, dataBits, stopBits, parity)) {
			throw new UnsupportedCommOperationException(name + ": " + baudrate + " baud not supported");
		}
	}

	public synchronized void addEventListener(SerialPortEventListener lsnr) throws TooManyListenersException {
		if (listener != null) {
			throw new TooManyListenersException();
		}
		listener = lsnr;
		watcher = new Thread(this, "javax.comm " + name);
		watcher.setDaemon(true);
		watcher.start();
	}

	public void notifyOnDataAvailable(boolean enable) {
		notify = enable;
	}

	public void run() {
		while (port.isOpen()) {
			if (notify && port.bytesAvailable() > 0) {
				listener.serialEvent(new SerialPortEvent(this, SerialPortEvent.DATA_AVAILABLE));
			}
			else {
				try {
					Thread.sleep(5);
				}
				catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	public InputStream getInputStream() throws IOException {
		return port.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return port.getOutputStream();
	}

	public void close() {
		port.closePort();
	}
}
