/*
 * Start of the GUI desktop on the chip stand-in, standing in for the chip
 * program that would create it: run as `chip.Chip com.eltavan.gui.standin.DesktopLauncher`,
 * it creates a GUI on the LCD stand-in (ImageGX in an LCDWindow) with a
 * Desktop128x64 and the chip's peripheral factory, adds the applications, binds
 * the window's mouse and keys and drives GUI.Timer. The desktop holds eight
 * tiles: -Dgui.page=2 shows the applications after the first eight.
 */
package com.eltavan.gui.standin;

import com.eltavan.UVMRunnable;
import com.eltavan.apt.PeripheralFactory;
import com.eltavan.apt.TimerEvent;
import com.eltavan.gui.Application;
import com.eltavan.gui.Bitmap;
import com.eltavan.gui.Desktop128x64;
import com.eltavan.gui.Font;
import com.eltavan.gui.GUI;
import com.eltavan.gui.GX;
import com.eltavan.gui.apps.Calculator;
import com.eltavan.gui.apps.Clock;
import com.eltavan.gui.apps.DMM;
import com.eltavan.gui.apps.Form;
import com.eltavan.gui.apps.HelloWorld;
import com.eltavan.gui.apps.LogicAnalyser;
import com.eltavan.gui.apps.PortControl;
import com.eltavan.gui.apps.Search;
import com.eltavan.gui.apps.TestComboBox;
import com.eltavan.gui.apps.TestMenus;
import com.eltavan.gui.apps.TestScrollPane;
import com.eltavan.gui.apps.TestWikiViewer;
import com.eltavan.io.PortIO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class DesktopLauncher extends UVMRunnable {

	/** The GUI on g with the applications of the given page (0 or 1) added. */
	public static GUI createGUI(GX g, PeripheralFactory factory, int page) {
		g.setFont(Font.fontNormal);
		GUI gui = new GUI(g, new Desktop128x64(), factory);
		Application[] apps = { new HelloWorld(), new Calculator(), new Clock(), new DMM(0),
				new Form(), new LogicAnalyser(10, PortIO.PORTD, 4), new PortControl(), new Search(1),
				new TestComboBox(), new TestMenus(), new TestScrollPane(), new TestWikiViewer() };
		for (int i = 8 * page; i < apps.length && i < 8 * page + 8; i++)
			gui.add(apps[i]);
		return gui;
	}

	public void run() {
		try {
			// the GUI is driven from the window's event thread only
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					ImageGX gx = new ImageGX();
					LCDWindow lcd = new LCDWindow(gx, 4);
					final GUI gui = createGUI(gx, getPeripheralFactory(), Integer.getInteger("gui.page", 1).intValue() - 1);
					gui.bindPointingDevice(lcd, new Bitmap(Font.BITMAP_CURSOR));
					gui.bindKeyBoard(lcd);
					try {
						gui.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
					new Timer(100, new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							gui.Timer(new TimerEvent(gui));
						}
					}).start();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
