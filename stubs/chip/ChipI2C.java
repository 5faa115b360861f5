/*
 * Stand-in for the chip's I2C master (PeripheralFactory.createI2CMaster) and the 24LC256-style
 * serial EEPROM on its bus, which can't be had off the PIC: control byte 1010xxxR, a two-byte
 * address, then data written or read at an incrementing address. The EEPROM's bytes belong
 * to the chip (one bus), not to each master.
 */
package chip;

import com.eltavan.apt.I2CMaster;

public class ChipI2C implements I2CMaster {
	private static final int CAPACITY = 32768;
	private static final byte[] EEPROM = new byte[CAPACITY];
	private static int address;

	private int sent; // bytes sent since the last start bit
	private boolean reading;
	private boolean selected;

	public void start() {
	}

	public void stop() {
	}

	public void generateStartBit() {
		sent = 0;
		reading = false;
		selected = false;
	}

	public void generateStopBit() {
		sent = 0;
		selected = false;
	}

	public void generateRestartBit() {
		generateStartBit();
	}

	public void sendByte(byte b) {
		synchronized (EEPROM) {
			if (sent == 0) {
				selected = (b & 0xf0) == 0xa0;
				reading = (b & 1) != 0;
			} else if (selected && sent == 1) {
				address = ((b & 0x7f) << 8) | (address & 0xff);
			} else if (selected && sent == 2) {
				address = (address & 0x7f00) | (b & 0xff);
			} else if (selected && !reading) {
				EEPROM[address] = b;
				address = (address + 1) % CAPACITY;
			}
			sent++;
		}
	}

	public byte receiveByte(boolean ack) {
		synchronized (EEPROM) {
			if (!selected || !reading) {
				return (byte) 0xff; // nothing drives the bus: it floats high
			}
			byte b = EEPROM[address];
			address = (address + 1) % CAPACITY;
			return b;
		}
	}

	public boolean write(byte[] src, int snd) {
		for (int i = 0; i < snd; i++) {
			sendByte(src[i]);
		}
		return true;
	}

	public boolean read(byte[] dest, int rcv, boolean ack) {
		for (int i = 0; i < rcv; i++) {
			dest[i] = receiveByte(ack);
		}
		return true;
	}
}
