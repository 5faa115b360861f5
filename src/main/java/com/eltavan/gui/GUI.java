/*
 * Routes pointer, keyboard and timer events from the peripherals to whichever application is
 * active, and keeps a pointer cursor drawn over it. Each pointer event erases the cursor, records
 * the new position and forwards the event. A click goes to the desktop, which returns the
 * application that becomes active. The cursor is then redrawn. The static dirty and force flags,
 * checked on timer events and after pointer events, decide when the active application repaints.
 * The constructor publishes the instance in theGUI, which components such as menus and list boxes
 * use to reach the active application. Devices must be bound before start registers with them.
 */
package com.eltavan.gui;

import com.eltavan.apt.EventObject;
import com.eltavan.apt.KeyEvent;
import com.eltavan.apt.KeyListener;
import com.eltavan.apt.Keyboard;
import com.eltavan.apt.PeripheralFactory;
import com.eltavan.apt.PointerEvent;
import com.eltavan.apt.PointingDevice;
import com.eltavan.apt.PointingDeviceListener;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.util.PropertyBag;

public class GUI extends Container implements TimerListener, PointingDeviceListener, KeyListener {
	
	private static final int GUIEVENT_REFRESH = 0;
	private static final int GUIEVENT_BUTTONDOWN = 1;
	private static final int GUIEVENT_BUTTONUP = 2;
	private static final int GUIEVENT_MOUSEMOVED = 3;
	private static final int GUIEVENT_BUTTONCLICKED = 4;
	private static final int GUIEVENT_KEYPRESSED = 5;
	private static final int GUIEVENT_KEYRELEASED = 6;

	/**
	 * Set by each constructor call, so it refers to the most recently built GUI.
	 */
	public static GUI theGUI;
	
	public GX g;
	PointingDevice myPointer;
	Keyboard myKeyboard;
	Application activeApplication;
	PropertyBag myPropertyBag;
	Desktop myDesktop;
	Bitmap cursorIcon;
	/**
	 * Starts at 0,0 to match the first cursor drawn by start, so the first invert in eventHandler
	 * erases it.
	 */
	int cursorX = 0;
	int cursorY = 0;
	PeripheralFactory factory;
	protected static boolean dirty;
	protected static boolean force;
	
	public GUI (GX graphics, Desktop desktop, PeripheralFactory peripheralFactory) {

		GUI.theGUI = this;
		factory = peripheralFactory;
		g = graphics;
		myDesktop = desktop;
		activeApplication = desktop;
		myPropertyBag = new PropertyBag();
		myDesktop.setGUIOwner(this);
	}

	public void bindKeyBoard(Keyboard keyboard){
		myKeyboard = keyboard;
	}
	
	public void bindPointingDevice(PointingDevice pointer, Bitmap cursor) {
		myPointer = pointer;
		cursorIcon = cursor;
	}
	
	public Keyboard getKeyboard() {
		return myKeyboard;
	}
	
	public void keyPressed(KeyEvent e) {
		if (activeApplication != null)
			activeApplication.keyPressed(e);
	}

	public void keyReleased(KeyEvent e) {
		if (activeApplication != null)
			activeApplication.keyReleased(e);

	}
	
	public void PointerButtonDown(PointerEvent e) {
		eventHandler(GUIEVENT_BUTTONDOWN, e);
	}

	public void PointerButtonUp(PointerEvent e) {
		eventHandler(GUIEVENT_BUTTONUP, e);
	}

	public void PointerMoved(PointerEvent e) {
		eventHandler(GUIEVENT_MOUSEMOVED, e);
	}

	public void PointerClicked(PointerEvent e) {
		eventHandler(GUIEVENT_BUTTONCLICKED, e);
	}

	
	int selectedSequence;
	int tick;
	/**
	 * Repaints only when dirty is set, passing force to the application and then clearing both
	 * flags. Every third timer event it also calls showSelected.
	 */
	public void Timer(TimerEvent timerEvent) {

		if (activeApplication == null)
			return;
		if (dirty) {
			// the cursor is drawn in invert mode, so drawing it twice erases it
			drawCursor(cursorX, cursorY);
			activeApplication.paint(g, force);
			drawCursor(cursorX, cursorY);
			dirty = false;
			force = false;
		}
		tick++;
		if (tick == 3) {
			activeApplication.showSelected(g);
			tick = 0;
		}
	}
	
	private void eventHandler(int eventType, EventObject event) {
		if (event instanceof PointerEvent) {
			PointerEvent pointerEvent = (PointerEvent) event;
			
			// Erases the cursor at its old position before the application draws anything.
			drawCursor(cursorX, cursorY);
			cursorX = pointerEvent.getX();
			cursorY = pointerEvent.getY();
			if (eventType == GUIEVENT_BUTTONDOWN) {
				activeApplication.PointerButtonDown(pointerEvent);
			}
			else if (eventType == GUIEVENT_BUTTONUP) {
				activeApplication.PointerButtonUp(pointerEvent);
			}
			else if (eventType == GUIEVENT_MOUSEMOVED) {
				activeApplication.PointerMoved(pointerEvent);
			}
			else if (eventType == GUIEVENT_BUTTONCLICKED) {
				// A click does not reach the active application directly; the desktop decides
				// which application receives it and is active afterwards.
				activeApplication = myDesktop.PointerButtonClickedAgent(activeApplication, pointerEvent);
			}
			if (dirty) {
				activeApplication.paint(g, false);
			}
			drawCursor(cursorX, cursorY);
		}
	}
	
	public PeripheralFactory getPeripheralFactory() {
		return factory;
	}
	
	public Application getActiveApplication() {
		return activeApplication;
	}
	
	protected PropertyBag getPropertyBag() {
		return myPropertyBag;
	}
	
	/**
	 * Starts the application with the peripheral factory before adding it. An application whose
	 * start throws is left out, and anything that is not an Application is never added; both cases
	 * return null.
	 */
	public Component add(Component app) {
		if (app instanceof Application)
			try {
				((Application) app).start(factory);
				return super.add(app); }
			catch (Exception e) {
				// an application that fails to start is not added
				return null;
			}
		return null;
	}
	
	/**
	 * Sets the desktop's selectedIndex, then asks the desktop, with no pointer event, which
	 * application to activate, the same route a click takes.
	 */
	public void selectApp(int index) {
		myDesktop.selectedIndex = index;
		activeApplication = myDesktop.PointerButtonClickedAgent(myDesktop, null);
			
	}
	public void start() throws Exception {
		
		if (myPointer != null) {
			myPointer.addListener(this);
			myPointer.start();
		}
		if (myKeyboard != null) {
			myKeyboard.addListener(this);
			myKeyboard.start();
		}

		// Runs after the listeners are registered.
		myDesktop.paintDesktop(this);
		drawCursor(0,0);
	}
	
	public void stop() {
		
		// Hands the property bag to the active application before the devices are detached.
		activeApplication.lostFocus(myPropertyBag);
		if (myPointer != null) {
			myPointer.removeListener(this);
			myPointer.stop();

		}
		if (myKeyboard != null) {
			myKeyboard.removeListener(this);
			myKeyboard.stop();
		}
	}

	private void drawCursor(int x, int y) {
		// Clears clipping so the cursor can be drawn anywhere on screen. The invert (exclusive-or)
		// mode makes a second draw at the same point erase it.
		g.setClippingRegion(null);
		g.bitBlt(cursorIcon, x, y, GX.SRCINVERT);
	}


}
