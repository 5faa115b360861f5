package com.eltavan.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import chip.Chip;
import chip.ChipFactory;
import chip.ChipPorts;

import com.eltavan.apt.KeyEvent;
import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PointerEvent;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.gui.apps.Calculator;
import com.eltavan.gui.apps.DMM;
import com.eltavan.gui.apps.Form;
import com.eltavan.gui.apps.PortControl;
import com.eltavan.gui.event.ActionEvent;
import com.eltavan.gui.event.ActionListener;
import com.eltavan.gui.standin.DesktopLauncher;
import com.eltavan.gui.standin.ImageGX;
import com.eltavan.io.PortIO;

/** J16: the desktop and its applications, driven through GUI pointer and key events. */
public class GUIDesktopTest {

	/** The chip's factory, with timers that fire when the test says. */
	static class Factory extends ChipFactory {
		final Vector listeners = new Vector();

		Factory(ChipPorts ports) {
			super(ports);
		}

		public PeriodicTimer createPeriodicTimer(final TimerListener l, int period, int implementation) {
			return new PeriodicTimer() {
				public void addTimerListener(TimerListener t) {
				}

				public void removeTimerListener(TimerListener t) {
				}

				public void setPeriod(int p) {
				}

				public int getPeriod() {
					return 0;
				}

				public void start() {
					listeners.addElement(l);
				}

				public void stop() {
					listeners.removeElement(l);
				}
			};
		}

		void fire() {
			for (int i = 0; i < listeners.size(); i++)
				((TimerListener) listeners.elementAt(i)).Timer(new TimerEvent(this));
		}
	}

	ChipPorts ports = new ChipPorts();
	Factory factory = new Factory(ports);
	Vector actions = new Vector();
	ActionListener recorder = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			actions.addElement(e.getActionCommand());
		}
	};
	ImageGX gx;
	GUI gui;

	@Before
	public void startDesktop() throws Exception {
		PortIO.port = ports;
		open(new ImageGX(), 0);
	}

	void open(ImageGX lcd, int page) throws Exception {
		gx = lcd;
		gui = DesktopLauncher.createGUI(gx, factory, page);
		gui.bindPointingDevice(null, new Bitmap(Font.BITMAP_CURSOR));
		gui.start();
	}

	/** Opens the page on an LCD whose printed text is kept */
	StringBuffer openPrinting(int page) throws Exception {
		final StringBuffer printed = new StringBuffer();
		open(new ImageGX() {
			public void print(byte[] s, int start, int len) {
				printed.append(new String(s, start, len));
				super.print(s, start, len);
			}
		}, page);
		return printed;
	}

	void click(int x, int y) {
		PointerEvent e = new PointerEvent(x, y, PointerEvent.POINTER_BUTTON_LEFT);
		gui.PointerMoved(e);
		gui.PointerButtonDown(e);
		gui.PointerButtonUp(e);
		gui.PointerClicked(e);
	}

	void move(int x, int y) {
		gui.PointerMoved(new PointerEvent(x, y, 0));
	}

	void type(String s) {
		for (int i = 0; i < s.length(); i++)
			gui.keyPressed(new KeyEvent(s.charAt(i)));
	}

	Component child(Container c, int i) {
		return c.getComponents()[i];
	}

	@Test
	public void calculatorTileComputesFromClicksAndCloseBoxReturnsToDesktop() {
		click(10, 40); // the calc tile
		Application calc = gui.getActiveApplication();
		assertTrue(calc instanceof Calculator);
		// 1 2 + 3 0 =
		int[][] keys = { { 16, 47 }, { 48, 47 }, { 112, 58 }, { 80, 47 }, { 16, 58 }, { 80, 58 } };
		for (int i = 0; i < keys.length; i++)
			click(keys[i][0], keys[i][1]);
		assertEquals("42", ((Label) child(calc, 2)).getText());
		click(16, 64); // the grid's bottom edge: 0
		assertEquals("420", ((Label) child(calc, 2)).getText());
		click(124, 3);
		assertTrue(gui.getActiveApplication() instanceof Desktop);
	}

	@Test
	public void selectAppOpensTheApplication() {
		gui.selectApp(1);
		assertTrue(gui.getActiveApplication() instanceof Calculator);
	}

	@Test
	public void labelRedrawShowsOnlyItsNewText() throws Exception {
		Chip.setADC(0, 845);
		click(40, 40); // dmm
		DMM dmm = (DMM) gui.getActiveApplication();
		factory.fire();
		gui.Timer(null);
		assertEquals("4.12", ((Label) child(dmm, 0)).getText());
		Chip.setADC(0, 215);
		factory.fire();
		assertEquals("1.04", ((Label) child(dmm, 0)).getText());
		Chip.setADC(0, 10);
		factory.fire();
		assertEquals("0.04", ((Label) child(dmm, 0)).getText());
		Chip.setADC(0, 512);
		factory.fire();
		gui.Timer(null);
		// the screen is what a fresh start shows of the new reading
		ImageGX shown = gx;
		open(new ImageGX(), 0);
		click(40, 40);
		factory.fire();
		gui.Timer(null);
		for (int y = 0; y < ImageGX.HEIGHT; y++)
			for (int x = 0; x < ImageGX.WIDTH; x++)
				assertEquals("pixel " + x + "," + y, gx.isSet(x, y), shown.isSet(x, y));
	}

	@Test
	public void keysEditTheTextBoxClickedInto() throws Exception {
		StringBuffer printed = openPrinting(0);
		click(70, 10); // Form
		TextBox name = (TextBox) child((Form) gui.getActiveApplication(), 0);
		assertTrue(printed.toString(), printed.toString().indexOf("Hi there this is") >= 0); // the words with their spaces
		click(20, 20);
		type("abc");
		gui.keyPressed(new KeyEvent('\b', KeyEvent.KEY_BACKSPACE, 0));
		assertEquals("Hi there this is ab", name.getText());
	}

	@Test
	public void checkBoxesSetAndShowPortDPins() throws Exception {
		click(100, 10); // port
		click(13, 16);
		click(13, 40);
		assertEquals(0x05, ports.getPort(PortIO.PORTD));
		click(124, 3);
		click(100, 10);
		PortControl port = (PortControl) gui.getActiveApplication();
		assertTrue(((CheckBox) child(port, 0)).getState());
		assertTrue(!((CheckBox) child(port, 1)).getState());
	}

	@Test
	public void menusDropDownAndSelect() throws Exception {
		open(new ImageGX(), 1);
		click(10, 40); // menus
		Application menus = gui.getActiveApplication();
		move(20, 3); // the banner shows the menus
		click(20, 3); // edit
		move(20, 18);
		click(20, 18);
		assertEquals("copy", ((Label) child(menus, 2)).getText());
	}

	@Test
	public void comboBoxDropsDownAndSelects() throws Exception {
		final Vector printed = new Vector();
		open(new ImageGX() {
			public void print(String s) {
				printed.addElement(s);
				super.print(s);
			}
		}, 1);
		click(10, 10); // combo
		click(40, 14); // the first box takes the focus without dropping down
		click(80, 33); // the second box's arrow
		assertTrue(printed.contains("Red")); // its list is down
		move(40, 54);
		click(40, 54);
		assertEquals("blue", printed.lastElement()); // the box shows the row picked
	}

	@Test
	public void wikiHeadersKeepSpacesAndLinksAreFollowed() throws Exception {
		StringBuffer printed = openPrinting(1);
		click(40, 10); // the wiki in a scroll pane
		gui.Timer(null);
		assertTrue(printed.toString(), printed.toString().indexOf("HELLO WORLD") >= 0);
		assertTrue("no header marker", printed.toString().indexOf('!') < 0 && printed.toString().indexOf('\u0001') < 0);
		ScrollPane pane = (ScrollPane) child(gui.getActiveApplication(), 0);
		((WikiView) child(pane, 0)).addActionListener(recorder);
		click(40, 19);
		assertEquals("PascalLinks", actions.lastElement());
	}

	@Test
	public void searchSendsItsQueryAndShowsTheReplyLineByLine() throws Exception {
		InputStream in = Chip.uartIn;
		PrintStream out = Chip.uartOut;
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		PipedOutputStream server = new PipedOutputStream();
		Chip.uartOut = new PrintStream(sent, true);
		Chip.uartIn = new PipedInputStream(server);
		final Vector rows = new Vector();
		open(new ImageGX() {
			public void print(char c) {
				if (c == 'Q' || c == 'Z')
					rows.addElement(new Integer(getCurrentY()));
				super.print(c);
			}
		}, 0);
		try {
			click(100, 40); // search
			click(40, 40); // its text view, before any text
			click(10, 13);
			type("uvm");
			click(80, 13); // find
			server.write("s0501".getBytes());
			for (int i = 0; i < 200 && sent.size() == 0; i++)
				Thread.sleep(10);
			assertEquals("s1001INuvm", sent.toString());
			server.write("s0801Q\nZ".getBytes()); // a result of two lines, each ended by a newline alone
			for (int i = 0; i < 200 && rows.size() < 2; i++) {
				gui.Timer(null);
				Thread.sleep(10);
			}
			assertTrue("the second line is below the first", ((Integer) rows.elementAt(1)).intValue() > ((Integer) rows.elementAt(0)).intValue());
			click(124, 3);
		} finally {
			Chip.uartIn = in;
			Chip.uartOut = out;
		}
	}
}
