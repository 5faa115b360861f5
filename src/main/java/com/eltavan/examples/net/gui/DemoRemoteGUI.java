package com.eltavan.examples.net.gui;

import com.eltavan.UVMRunnable;
import com.eltavan.apt.PointingDevice;
import com.eltavan.net.protocol.NetworkConnection;
import com.eltavan.net.protocol.NetworkConnectionJavaNet;
import com.eltavan.net.services.rtio.GUIDisplayService;
import com.eltavan.net.services.rtio.PS2MouseService;

/**
 * The remote GUI demo: the GUI display and mouse services show the chip's
 * desktop on a PC.
 */
public class DemoRemoteGUI extends UVMRunnable {

	/**
	 * Set while the demo hands the chip's pending events on; the mouse service
	 * sends pointer events to its client only then.
	 */
	public static boolean doingEvent;

	public void run() {
		NetworkConnectionJavaNet network = new NetworkConnectionJavaNet();
		PointingDevice pointer = getPeripheralFactory().createPointingDevice(null,
				PointingDevice.POINTING_DEVICE_SCREENSIZE_128X64, PointingDevice.IMPLEMENTATION_PS2POLLED);
		try {
			pointer.start();
		} catch (Exception e) {
			System.out.println("No pointing device");
		}
		// the pointer takes one listener: the mouse service's (the display's callbacks are empty)
		network.addSocketService(new GUIDisplayService(null, NetworkConnection.RTIO_GUIDISPLAY_PORT));
		network.addSocketService(new PS2MouseService(pointer, NetworkConnection.RTIO_MOUSEPOINTER_PORT));
		network.start();
		while (network.isAlive()) {
			doingEvent = true;
			doEvents();
			doingEvent = false;
		}
	}
}
