/*
 * Stand-in for the uVM chip's serial bootloader (the PIC device at the end of the serial cable).
 * Opens the tty path given on its command line (one end of a socat pseudo-terminal pair) and answers
 * the 16-byte packets of uVMCommProtocol: boot mode, version, device name, erase, write (it keeps the
 * packets, in order), run. After run it is the program's UART: it echoes what it is sent, answers a
 * SLIP-framed HTTP GET with a page naming the request, and a remote call (a GET with a query) with
 * the sum of its int arguments; a boot mode packet takes it back to the bootloader (soft boot).
 *
 *   java standin.ChipBootloader <tty> [-f16|-f18] [-d<device>] [-v<version>]
 */
package standin;

import com.eltavan.net.protocol.lite.IP;
import com.eltavan.net.protocol.lite.Slip;
import com.eltavan.net.protocol.lite.TCPLite;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import java.util.zip.CRC32;

public class ChipBootloader implements Runnable {
	private static final int STX = 0x0f;

	private InputStream in;
	private OutputStream out;
	private boolean is18F = true;
	private String device = "uVM-18F452";
	private String version = "11";
	private boolean running;

	/** The WRITE packets kept since the last erase, in order of arrival. */
	public final Vector packets = new Vector();

	public ChipBootloader(InputStream in, OutputStream out, String[] options) {
		this.in = in;
		this.out = out;
		for (int i = 0; i < options.length; i++) {
			String value = options[i].substring(2);
			switch (options[i].charAt(1)) {
				case 'f': is18F = value.equals("18"); break;
				case 'd': device = value; break;
				case 'v': version = value; break;
			}
		}
	}

	private int command(int cmd16, int cmd18) {
		return is18F ? cmd18 : cmd16;
	}

	private int readByte() throws IOException {
		int b = in.read();
		if (b < 0) throw new IOException("line closed");
		return b;
	}

	/** Reads cmd p0..p11 chk after the two STX bytes; null if the checksum is wrong. */
	private int[] readPacket() throws IOException {
		int[] p = new int[14];
		int sum = 0;
		for (int i = 0; i < 14; i++) {
			p[i] = readByte();
			if (i < 13) sum += p[i];
		}
		return (((sum & 0xFF) ^ 0xFF) == p[13]) ? p : null;
	}

	private void reply(String s) throws IOException {
		out.write(s.getBytes());
		out.flush();
	}

	private void bootloaderPacket(int[] p) throws IOException {
		if (p == null) {
			reply("NO");
			return;
		}
		int cmd = p[0];
		if (cmd == command(6, 0x14)) {
			reply("OK");
		} else if (cmd == command(2, 0x04)) {
			reply(version + "OK");
		} else if (cmd == command(3, 0x08)) {
			reply(device + "OK");
		} else if (cmd == command(5, 0x10)) {
			packets.removeAllElements();
			reply("OK");
		} else if (cmd == command(1, 0x00)) {
			byte[] data = new byte[12];
			for (int i = 0; i < 12; i++) data[i] = (byte) p[i + 1];
			packets.addElement(data);
			reply("OK");
		} else if (cmd == command(4, 0x0C)) {
			CRC32 crc = new CRC32();
			for (int i = 0; i < packets.size(); i++) crc.update((byte[]) packets.elementAt(i));
			System.out.println("run: " + packets.size() + " packets, crc32 " + Long.toHexString(crc.getValue()));
			running = true;
			reply("OK");
		} else {
			reply("NO");
		}
	}

	/** Reads a SLIP frame (the opening END is read) and answers the HTTP GET it carries. */
	private void slipRequest() throws IOException {
		byte[] frame = new byte[1200];
		int len = 0;
		int b;
		while ((b = readByte()) != 0xC0 || len == 0) {
			if (b == 0xC0) continue;
			if (b == 0xDB) b = (readByte() == 0xDC) ? 0xC0 : 0xDB;
			frame[len++] = (byte) b;
		}
		String source = (frame[12] & 0xFF) + "." + (frame[13] & 0xFF) + "." + (frame[14] & 0xFF) + "." + (frame[15] & 0xFF);
		String dest = (frame[16] & 0xFF) + "." + (frame[17] & 0xFF) + "." + (frame[18] & 0xFF) + "." + (frame[19] & 0xFF);
		int ipHeader = (frame[0] & 0x0F) * 4;
		int sourcePort = ((frame[ipHeader] & 0xFF) << 8) + (frame[ipHeader + 1] & 0xFF);
		int destPort = ((frame[ipHeader + 2] & 0xFF) << 8) + (frame[ipHeader + 3] & 0xFF);
		int start = ipHeader + ((frame[ipHeader + 12] & 0xF0) >> 2);
		String request = new String(frame, start, len - start).trim();
		String path = request.startsWith("GET ") ? request.substring(4).trim() : request;
		String body;
		int query = path.indexOf('?');
		if (query >= 0) {
			int sum = 0;
			String[] args = path.substring(query + 1).split("&");
			for (int i = 0; i < args.length; i++) {
				if (args[i].startsWith("I=")) sum += Integer.parseInt(args[i].substring(2).trim());
			}
			body = "<int>" + sum + "</int>";
		} else {
			body = "<html><body><h1>" + device + " at " + dest + "</h1><p>GET " + path + "</p></body></html>";
		}
		String response = "HTTP/1.0 200 OK\r\nContent-Type: text/html\r\n\r\n" + body;
		Slip slip = new Slip(new IP(dest, source, new TCPLite(null, 24, destPort, sourcePort)));
		System.out.println("slip: GET " + path);
		out.write(slip.transmitPacket(response.getBytes()));
		out.flush();
	}

	/** As the running program: a boot mode packet soft-boots, a SLIP frame is a request, the rest is echoed. */
	private void programByte(int b) throws IOException {
		if (b == 0xC0) {
			slipRequest();
		} else if (b == STX) {
			int b2 = readByte();
			if (b2 == STX) {
				int[] p = readPacket();
				if (p != null && p[0] == command(6, 0x14)) {
					running = false;
					System.out.println("soft boot");
					reply("OK");
				}
				return;
			}
			out.write(b);
			out.write(b2);
			out.flush();
		} else {
			out.write(b);
			out.flush();
		}
	}

	public void run() {
		try {
			while (true) {
				int b = readByte();
				if (running) {
					programByte(b);
				} else if (b == STX && readByte() == STX) {
					bootloaderPacket(readPacket());
				}
			}
		} catch (IOException e) {
			System.out.println("bootloader stand-in: " + e.getMessage());
		}
	}

	public static void main(String[] args) throws IOException {
		String[] options = new String[args.length - 1];
		System.arraycopy(args, 1, options, 0, options.length);
		ChipBootloader chip = new ChipBootloader(new FileInputStream(args[0]), new FileOutputStream(args[0]), options);
		System.out.println("bootloader stand-in on " + args[0] + " (" + (chip.is18F ? "18F " : "16F ") + chip.device + ", version " + chip.version + ")");
		chip.run();
	}
}
