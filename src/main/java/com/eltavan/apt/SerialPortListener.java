/*
 * Callback that receives a SerialPortEvent and is registered through SerialPort.addListener.
 */
package com.eltavan.apt;

public interface SerialPortListener {

	public void serialEvent(SerialPortEvent evt);
}
