/*
 * Stand-in for the T6963c LCD controller behind gxT6963c, which can't be had off the PIC:
 * a plain model following the writes gxT6963c makes through PortIO (data on port 1; on
 * port 0, C/D on pin 3, and a write taken when pins 0 and 2 stop being both low). Data bytes
 * are kept as a command's arguments, or written to the display RAM in auto write. The
 * commands followed: graphic home and area, address pointer, auto write and auto reset,
 * bit set and reset. The graphics area is drawn into an ImageGX, which an LCDWindow shows.
 */
package chip;

import com.eltavan.gui.Color;
import com.eltavan.gui.standin.ImageGX;

public class ChipT6963c {
	private final ChipPorts ports;
	private final ImageGX screen;
	private final byte[] ram = new byte[0x10000];
	/* the last two data bytes: a command's arguments */
	private int arg0, arg1;
	private int address, graphicHome, graphicArea;
	private boolean autoWrite;

	public ChipT6963c(ChipPorts ports, ImageGX screen) {
		this.ports = ports;
		this.screen = screen;
	}

	void portChanged(int port, int oldRead, int newRead) {
		if (port != 0 || (oldRead & 5) != 0 || (newRead & 5) == 0) {
			return;
		}
		int data = ports.getPort(1);
		if ((newRead & 8) == 0) {
			if (autoWrite) {
				write(address++, data);
			} else {
				arg0 = arg1;
				arg1 = data;
			}
			return;
		}
		switch (data) {
		case 0x24:
			address = arg0 | arg1 << 8;
			break;
		case 0x42:
			graphicHome = arg0 | arg1 << 8;
			break;
		case 0x43:
			graphicArea = arg0;
			break;
		case 0xB0:
			autoWrite = true;
			break;
		case 0xB2:
			autoWrite = false;
			break;
		default:
			if ((data & 0xF0) == 0xF0) {
				int bit = 1 << (data & 7);
				write(address, (data & 8) != 0 ? ram[address & 0xFFFF] | bit : ram[address & 0xFFFF] & ~bit);
			}
		}
	}

	private void write(int at, int value) {
		ram[at & 0xFFFF] = (byte) value;
		int offset = (at & 0xFFFF) - graphicHome;
		if (graphicArea == 0 || offset < 0) {
			return;
		}
		for (int i = 0; i < 8; i++) {
			screen.setPixel(offset % graphicArea * 8 + i, offset / graphicArea, (value & 0x80 >> i) != 0 ? Color.BLACK : Color.WHITE);
		}
	}
}
