/*
 * Stand-in for Sun's javax.comm SerialPortEvent: only data-available events are raised.
 */
package javax.comm;

import java.util.EventObject;

public class SerialPortEvent extends EventObject {
	public static final int DATA_AVAILABLE = 1;

	private int eventType;

	public SerialPortEvent(SerialPort srcport, int eventtype) {
		super(srcport);
		eventType = eventtype;
	}

	public int getEventType() {
		return eventType;
	}
}
