/*
 * Stand-in for a chip's local Port peripheral (PeripheralFactory.createLocalPort), which
 * can't be had off the PIC: one port of the simulated ports (ChipPorts).
 */
package chip;

import com.eltavan.apt.Port;

public class ChipPort implements Port {
	private final ChipPorts ports;
	private final int port;

	public ChipPort(ChipPorts ports, int port) {
		this.ports = ports;
		this.port = port;
	}

	public void setTris(int value) {ports.setTris(value, port);}
	public int getTris() {return ports.getTris(port);}
	public void setPort(int value) {ports.setPort(value, port);}
	public int getPort() {return ports.getPort(port);}
	public void toggleTris() {ports.toggleTris(port);}
	public void togglePort() {ports.togglePort(port);}
	public void setPortUpperBCD(int value) {ports.setPortUpperBCD(value, port);}
	public void setPortLowerBCD(int value) {ports.setPortLowerBCD(value, port);}
	public int getPortUpperBCD() {return ports.getPortUpperBCD(port);}
	public int getPortLowerBCD() {return ports.getPortLowerBCD(port);}
	public void setPin(boolean high, int pin) {ports.setPin(high, pin, port);}
	public boolean getPin(int pin) {return ports.getPin(pin, port);}
	public void setOutputPin(boolean high, int pin) {ports.setOutputPin(high, pin, port);}
	public boolean getInputPin(int pin) {return ports.getInputPin(pin, port);}
	public void setOutputPinHigh(int pin) {ports.setOutputPinHigh(pin, port);}
	public void setPinHigh(int pin) {ports.setPinHigh(pin, port);}
	public void setPinLow(int pin) {ports.setPinLow(pin, port);}
	public void setOutputPinLow(int pin) {ports.setOutputPinLow(pin, port);}
	public void setPinAsInput(int pin) {ports.setPinAsInput(pin, port);}
	public void setPinAsOutput(int pin) {ports.setPinAsOutput(pin, port);}
	public boolean isPinHigh(int pin) {return ports.isPinHigh(pin, port);}
	public boolean isPinLow(int pin) {return ports.isPinLow(pin, port);}
	public boolean isInputPinHigh(int pin) {return ports.isInputPinHigh(pin, port);}
	public boolean isInputPinLow(int pin) {return ports.isInputPinLow(pin, port);}
	public void togglePinTris(int pin) {ports.togglePinTris(pin, port);}
	public void toggleOutputPin(int pin) {ports.toggleOutputPin(pin, port);}
	public void togglePin(int pin) {ports.togglePin(pin, port);}
}
