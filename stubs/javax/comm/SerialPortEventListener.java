/*
 * Stand-in for Sun's javax.comm SerialPortEventListener.
 */
package javax.comm;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {
	public void serialEvent(SerialPortEvent ev);
}
