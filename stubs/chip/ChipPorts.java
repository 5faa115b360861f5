/*
 * Stand-in for the chip's I/O ports (the uVM firmware's IPortIO behind PortIO.port),
 * which can't be had off the PIC. Each port has a latch, a direction (tris, 1 = input)
 * and an external input level; reading a port merges latch and input by direction.
 * Outputs are logged as they change; inputs are set from outside (the launcher's script).
 */
package chip;

import java.util.Vector;

import com.eltavan.io.IPortIO;

public class ChipPorts implements IPortIO {
	// PortIO.PORTJ is 8 where IPortIO.PORTJ is 9: room for both
	public static final int PORT_COUNT = 10;

	private final int[] latch = new int[PORT_COUNT];
	private final int[] tris = new int[PORT_COUNT];
	private final int[] input = new int[PORT_COUNT];
	private final int[] property = new int[PORT_COUNT];
	private final Vector monitors = new Vector();
	private ChipT6963c lcd;

	public ChipPorts() {
		for (int i = 0; i < PORT_COUNT; i++) {
			tris[i] = 0xff; // ports come out of reset as inputs
		}
	}

	public static String name(int port) {
		return "PORT" + (char) ('A' + port);
	}

	private static String bits(int v) {
		String s = Integer.toBinaryString(0x100 | (v & 0xff));
		return s.substring(1);
	}

	private void write(int port, int newLatch, int newTris) {
		newLatch &= 0xff;
		newTris &= 0xff;
		int oldRead = getPort(port);
		if (newLatch != latch[port] || newTris != tris[port]) {
			latch[port] = newLatch;
			tris[port] = newTris;
			Chip.log(name(port) + " out " + bits(latch[port] & ~tris[port]) + " tris " + bits(tris[port]));
		}
		changed(port, oldRead);
	}

	/** Sets the level the outside world puts on an input pin. */
	public synchronized void setInputPin(int port, int pin, boolean high) {
		int oldRead = getPort(port);
		if (high) {
			input[port] |= 1 << pin;
		} else {
			input[port] &= ~(1 << pin);
		}
		changed(port, oldRead);
	}

	/** Sets the levels the outside world puts on a whole port. */
	public synchronized void setInputPort(int port, int value) {
		int oldRead = getPort(port);
		input[port] = value & 0xff;
		changed(port, oldRead);
	}

	/** Attaches the LCD controller that follows the writes on ports 0 and 1. */
	public synchronized void setLCD(ChipT6963c controller) {
		lcd = controller;
	}

	synchronized void addMonitor(ChipPinMonitor m) {
		monitors.addElement(m);
	}

	synchronized void removeMonitor(ChipPinMonitor m) {
		monitors.removeElement(m);
	}

	private void changed(int port, int oldRead) {
		int newRead = getPort(port);
		if (newRead == oldRead) {
			return;
		}
		if (lcd != null) {
			lcd.portChanged(port, oldRead, newRead);
		}
		for (int i = 0; i < monitors.size(); i++) {
			((ChipPinMonitor) monitors.elementAt(i)).portChanged(port, oldRead, newRead);
		}
	}

	public synchronized void setProperty(int portId, int flag) {
		property[portId] = flag;
	}

	public synchronized void setTris(int flags, int portId) {
		write(portId, latch[portId], flags);
	}

	public synchronized int getTris(int portId) {
		return tris[portId];
	}

	public synchronized void setPort(int value, int portId) {
		write(portId, value, tris[portId]);
	}

	public synchronized int getPort(int port) {
		return ((latch[port] & ~tris[port]) | (input[port] & tris[port])) & 0xff;
	}

	public synchronized void toggleTris(int port) {
		write(port, latch[port], ~tris[port]);
	}

	public synchronized void togglePort(int port) {
		write(port, ~latch[port], tris[port]);
	}

	public synchronized void setPortUpperBCD(int BCD, int port) {
		write(port, (latch[port] & 0x0f) | ((BCD & 0x0f) << 4), tris[port]);
	}

	public synchronized void setPortLowerBCD(int BCD, int port) {
		write(port, (latch[port] & 0xf0) | (BCD & 0x0f), tris[port]);
	}

	public synchronized int getPortUpperBCD(int port) {
		return getPort(port) >> 4;
	}

	public synchronized int getPortLowerBCD(int port) {
		return getPort(port) & 0x0f;
	}

	public synchronized void setPin(boolean level, int pin, int port) {
		if (level) {
			write(port, latch[port] | (1 << pin), tris[port]);
		} else {
			write(port, latch[port] & ~(1 << pin), tris[port]);
		}
	}

	public synchronized boolean getPin(int pin, int port) {
		return (getPort(port) & (1 << pin)) != 0;
	}

	public void setOutputPin(boolean level, int pin, int port) {
		setPin(level, pin, port);
	}

	public boolean getInputPin(int pin, int port) {
		return getPin(pin, port);
	}

	public void setPinHigh(int pin, int port) {
		setPin(true, pin, port);
	}

	public void setOutputPinHigh(int pin, int port) {
		setPin(true, pin, port);
	}

	public void setPinLow(int pin, int port) {
		setPin(false, pin, port);
	}

	public void setOutputPinLow(int pin, int port) {
		setPin(false, pin, port);
	}

	public synchronized void setPinAsInput(int pin, int port) {
		write(port, latch[port], tris[port] | (1 << pin));
	}

	public synchronized void setPinAsOutput(int pin, int port) {
		write(port, latch[port], tris[port] & ~(1 << pin));
	}

	public synchronized boolean isPinHigh(int pin, int port) {
		return (latch[port] & (1 << pin)) != 0;
	}

	public boolean isPinLow(int pin, int port) {
		return !isPinHigh(pin, port);
	}

	public boolean isInputPinHigh(int pin, int port) {
		return getPin(pin, port);
	}

	public boolean isInputPinLow(int pin, int port) {
		return !getPin(pin, port);
	}

	public synchronized void togglePin(int pin, int port) {
		write(port, latch[port] ^ (1 << pin), tris[port]);
	}

	public void toggleOutputPin(int pin, int port) {
		togglePin(pin, port);
	}

	public synchronized void togglePinTris(int pin, int port) {
		write(port, latch[port], tris[port] ^ (1 << pin));
	}
}
