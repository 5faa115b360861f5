/*
 * Stand-in for the LCD panel with its PS/2 mouse and keyboard: a window that
 * shows an ImageGX enlarged, and hands the window's mouse and keys on as the
 * apt pointing-device and key events, in LCD pixels. F2 saves the screen as
 * lcd-N.png in the working directory.
 */
package com.eltavan.gui.standin;

import com.eltavan.apt.KeyEvent;
import com.eltavan.apt.KeyListener;
import com.eltavan.apt.Keyboard;
import com.eltavan.apt.PointerEvent;
import com.eltavan.apt.PointingDevice;
import com.eltavan.apt.PointingDeviceListener;
import com.eltavan.apt.TooManyListenersException;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Opens its own window showing the ImageGX scaled by pixelSize, repainted from a fresh image every
 * 50 ms by a Swing timer. It turns Swing mouse and key events into apt events for at most one
 * listener of each kind, with mouse positions divided by the scale and clamped to the screen. Keys
 * without a special code pass on only printable ASCII characters and others are dropped. F2
 * presses save a numbered PNG and are not passed on, and start and stop do nothing here.
 */
public class LCDWindow extends JPanel implements PointingDevice, Keyboard {

	private final ImageGX gx;
	private final int scale;
	private PointingDeviceListener pointer;
	private KeyListener keys;
	private int shots;

	public LCDWindow(ImageGX lcd, int pixelSize) {
		gx = lcd;
		scale = pixelSize;
		setPreferredSize(new Dimension(ImageGX.WIDTH * scale, ImageGX.HEIGHT * scale));
		setFocusable(true);
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				requestFocusInWindow();
				if (pointer != null)
					pointer.PointerButtonDown(event(e));
			}

			public void mouseReleased(MouseEvent e) {
				if (pointer != null)
					pointer.PointerButtonUp(event(e));
			}

			public void mouseClicked(MouseEvent e) {
				if (pointer != null)
					pointer.PointerClicked(event(e));
			}

			public void mouseMoved(MouseEvent e) {
				if (pointer != null)
					pointer.PointerMoved(event(e));
			}

			public void mouseDragged(MouseEvent e) {
				mouseMoved(e);
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addKeyListener(new KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == java.awt.event.KeyEvent.VK_F2) {
					save();
				} else if (keys != null) {
					KeyEvent k = event(e);
					if (k != null)
						keys.keyPressed(k);
				}
			}

			public void keyReleased(java.awt.event.KeyEvent e) {
				KeyEvent k = event(e);
				if (keys != null && k != null)
					keys.keyReleased(k);
			}
		});
		JFrame frame = new JFrame("LCD 128x64");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(this);
		frame.pack();
		frame.setVisible(true);
		new Timer(50, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				repaint();
			}
		}).start();
	}

	protected void paintComponent(Graphics g) {
		g.drawImage(gx.toImage(), 0, 0, ImageGX.WIDTH * scale, ImageGX.HEIGHT * scale, null);
	}

	private void save() {
		try {
			File f = new File("lcd-" + (++shots) + ".png");
			gx.savePNG(f);
			System.err.println("saved " + f.getAbsolutePath());
		} catch (Exception e) {
			System.err.println("not saved: " + e);
		}
	}

	private PointerEvent event(MouseEvent e) {
		int x = Math.max(0, Math.min(ImageGX.WIDTH - 1, e.getX() / scale));
		int y = Math.max(0, Math.min(ImageGX.HEIGHT - 1, e.getY() / scale));
		int buttons = 0;
		if (SwingUtilities.isLeftMouseButton(e))
			buttons |= PointerEvent.POINTER_BUTTON_LEFT;
		if (SwingUtilities.isRightMouseButton(e))
			buttons |= PointerEvent.POINTER_BUTTON_RIGHT;
		if (SwingUtilities.isMiddleMouseButton(e))
			buttons |= PointerEvent.POINTER_BUTTON_MIDDLE;
		return new PointerEvent(x, y, buttons);
	}

	/* the PS/2 key codes of the special keys; other keys carry their character */
	private static KeyEvent event(java.awt.event.KeyEvent e) {
		switch (e.getKeyCode()) {
		case java.awt.event.KeyEvent.VK_BACK_SPACE: return new KeyEvent('\b', KeyEvent.KEY_BACKSPACE, 0);
		case java.awt.event.KeyEvent.VK_TAB: return new KeyEvent('\t', KeyEvent.KEY_TAB, 0);
		case java.awt.event.KeyEvent.VK_ENTER: return new KeyEvent('\r', KeyEvent.KEY_RETURN, 0);
		case java.awt.event.KeyEvent.VK_INSERT: return new KeyEvent((char) 0, KeyEvent.KEY_INSERT, 0);
		case java.awt.event.KeyEvent.VK_DELETE: return new KeyEvent((char) 0, KeyEvent.KEY_DELETE, 0);
		case java.awt.event.KeyEvent.VK_HOME: return new KeyEvent((char) 0, KeyEvent.KEY_HOME, 0);
		case java.awt.event.KeyEvent.VK_END: return new KeyEvent((char) 0, KeyEvent.KEY_END, 0);
		case java.awt.event.KeyEvent.VK_PAGE_UP: return new KeyEvent((char) 0, KeyEvent.KEY_PAGE_UP, 0);
		case java.awt.event.KeyEvent.VK_PAGE_DOWN: return new KeyEvent((char) 0, KeyEvent.KEY_PAGE_DOWN, 0);
		case java.awt.event.KeyEvent.VK_UP: return new KeyEvent((char) 0, KeyEvent.KEY_ARROWUP, 0);
		case java.awt.event.KeyEvent.VK_DOWN: return new KeyEvent((char) 0, KeyEvent.KEY_ARROWDOWN, 0);
		case java.awt.event.KeyEvent.VK_LEFT: return new KeyEvent((char) 0, KeyEvent.KEY_ARROWLEFT, 0);
		case java.awt.event.KeyEvent.VK_RIGHT: return new KeyEvent((char) 0, KeyEvent.KEY_ARROWRIGHT, 0);
		}
		char c = e.getKeyChar();
		if (c == java.awt.event.KeyEvent.CHAR_UNDEFINED || c < ' ' || c > '~')
			return null;
		return new KeyEvent(c);
	}

	public void addListener(PointingDeviceListener l) throws TooManyListenersException {
		if (pointer != null && pointer != l)
			throw new TooManyListenersException();
		pointer = l;
	}

	public void removeListener(PointingDeviceListener l) {
		if (pointer == l)
			pointer = null;
	}

	public void addListener(KeyListener l) throws TooManyListenersException {
		if (keys != null && keys != l)
			throw new TooManyListenersException();
		keys = l;
	}

	public void removeListener(KeyListener l) {
		if (keys == l)
			keys = null;
	}

	public void start() {
	}

	public void stop() {
	}
}
