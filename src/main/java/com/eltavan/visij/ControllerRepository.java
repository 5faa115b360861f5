/*
 * Keeps a static table of controller objects keyed by path; the table is created on the first
 * addController call, and adding the same path again replaces the earlier controller.
 */
package com.eltavan.visij;

import java.util.Hashtable;

public class ControllerRepository {
	static Hashtable controllers;

	public static void addController(Object controller, String controllerPath) {
		if (controllers == null) {
			controllers = new Hashtable();
		}
		controllers.put(controllerPath, controller);
	}

	public static Object getController(String controllerPath) {
		return controllers.get(controllerPath);
	}
}
