/*
 * Runs DemoRemoteGUI on a daemon thread with the chip's peripheral factory, captures the LCD
 * window it creates, and then acts as a remote client over loopback TCP. On the display port the
 * test sends two screen deltas and reads back a 16-bit count for each one. It then paints the
 * window into an image and checks single pixels. On the pointer port it dispatches AWT mouse
 * events at the window and expects the matching XML messages. The static window field is set
 * inside the factory override and used by every helper, so the helpers only work once
 * DemoRemoteGUI has created its pointing device.
 */
package com.eltavan.examples.net.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.Test;

import chip.ChipFactory;
import chip.ChipPorts;

import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.PointingDevice;
import com.eltavan.apt.PointingDeviceListener;
import com.eltavan.gui.standin.LCDWindow;
import com.eltavan.io.PortIO;
import com.eltavan.net.protocol.NetworkConnection;

/** J19: DemoRemoteGUI on the chip stand-in, with the LCD window (needs a display). */
public class DemoRemoteGUITest {

	/**
	 * Null until DemoRemoteGUI asks the overridden factory for a pointing device.
	 */
	static LCDWindow window;

	/**
	 * Retries every 100 ms while the connection is refused, so the test can start before the
	 * service has opened its port. Only the test's 30 s timeout ends the loop if the port never
	 * opens.
	 */
	static Socket connect(int port) throws Exception {
		while (true) {
			try {
				return new Socket("127.0.0.1", port);
			} catch (java.net.ConnectException e) {
				Thread.sleep(100);
			}
		}
	}

	/**
	 * Each LCD pixel is painted as a 4×4 block, and the 512×256 shot holds 128×64 of them. The
	 * sample is the block's top-left corner, and alpha is masked off before the colour is
	 * compared.
	 */
	static boolean dark(BufferedImage shot, int x, int y) {
		return (shot.getRGB(x * 4, y * 4) & 0xffffff) == 0x202020;
	}

	/**
	 * The fixed point (8,4) in window coordinates is LCD pixel (2,1) at the 4× scale, which is the
	 * x and y the XML reports. The button is BUTTON1 whenever modifiers are given and NOBUTTON
	 * otherwise.
	 */
	static void mouse(int id, int modifiers, int clicks) {
		window.dispatchEvent(new MouseEvent(window, id, System.currentTimeMillis(), modifiers, 8, 4, clicks, false,
				modifiers == 0 ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
	}

	/**
	 * Reads until end of stream or until the socket timeout fires. The timeout is swallowed, so
	 * the method returns whatever arrived, possibly "". Each byte becomes one char, so only
	 * single-byte text comes through intact.
	 */
	static String read(InputStream in) throws Exception {
		StringBuffer got = new StringBuffer();
		try {
			for (int c; (c = in.read()) != -1;)
				got.append((char) c);
		} catch (SocketTimeoutException e) {
		}
		return got.toString();
	}

	@Test(timeout = 30000)
	public void clientDrawsOnTheLcdAndGetsThePointerEvents() throws Exception {
		ChipPorts ports = new ChipPorts();
		// Both statics must be set before DemoRemoteGUI starts, because it takes its ports and
		// peripherals from them.
		PortIO.port = ports;
		PeripheralFactoryImpl.factory = new ChipFactory(ports) {
			public PointingDevice createPointingDevice(PointingDeviceListener l, int size, int implementation) {
				return window = (LCDWindow) super.createPointingDevice(l, size, implementation);
			}
		};
		Thread chip = new Thread() {
			public void run() {
				new DemoRemoteGUI().run();
			}
		};
		// A daemon thread, so the GUI's run loop cannot keep the JVM alive after the test.
		chip.setDaemon(true);
		chip.start();

		// two screen deltas: length + 1, display address (low byte first), the bytes
		Socket display = connect(NetworkConnection.RTIO_GUIDISPLAY_PORT);
		DataInputStream counts = new DataInputStream(display.getInputStream());
		// Length 5 is the four bytes that follow plus one; the address is 0x0000 and the data is
		// FF F0. That sets row 0, x 0..11, which is the 12 dark pixels checked below.
		display.getOutputStream().write(new byte[] {5, 0, 0, (byte) 0xFF, (byte) 0xF0});
		assertEquals(5, counts.readUnsignedShort());
		// Address 0x0021 is byte 1 of row 2 at 16 bytes per row, which covers x 8..15. Each 0x81
		// sets a byte's two end bits: x 8 and 15, then 16 and 23, then 24 and 31.
		display.getOutputStream().write(new byte[] {6, 0x21, 0, (byte) 0x81, (byte) 0x81, (byte) 0x81});
		assertEquals(6, counts.readUnsignedShort());
		BufferedImage shot = new BufferedImage(512, 256, BufferedImage.TYPE_INT_RGB);
		window.paint(shot.getGraphics());
		for (int x = 0; x < 16; x++)
			assertEquals("row 0 x " + x, x < 12, dark(shot, x, 0));
		for (int x = 0; x < 40; x++)
			assertEquals("row 2 x " + x, x == 8 || x == 15 || x == 16 || x == 23 || x == 24 || x == 31, dark(shot, x, 2));
		// Pixels outside both deltas, in row 1 and on the bottom row, stay light.
		assertTrue(!dark(shot, 0, 1) && !dark(shot, 100, 63));
		display.close();

		Socket pointer = connect(NetworkConnection.RTIO_MOUSEPOINTER_PORT);
		// With a 300 ms timeout, read returns whatever arrived before a pause instead of blocking.
		pointer.setSoTimeout(300);
		String got = "";
		while (got.length() == 0) { // the client is served once the service has its connection
			mouse(MouseEvent.MOUSE_MOVED, 0, 0);
			got = read(pointer.getInputStream());
		}
		assertEquals("<xml><mouseEvent event=\"PointerMoved\" x = \"2\" y = \"1\" buttonState = \"0\" /></xml>", got);
		// Each of the three events yields one XML message, and the messages arrive concatenated
		// with no separator. buttonState is 1 in all of them because every event carries
		// BUTTON1_DOWN_MASK.
		mouse(MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_DOWN_MASK, 1);
		mouse(MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_DOWN_MASK, 1);
		mouse(MouseEvent.MOUSE_CLICKED, InputEvent.BUTTON1_DOWN_MASK, 1);
		String click = " x = \"2\" y = \"1\" buttonState = \"1\" /></xml>";
		assertEquals("<xml><mouseEvent event=\"PointerButtonDown\"" + click + "<xml><mouseEvent event=\"PointerButtonUp\"" + click
				+ "<xml><mouseEvent event=\"PointerClicked\"" + click, read(pointer.getInputStream()));
		pointer.close();
	}
}
