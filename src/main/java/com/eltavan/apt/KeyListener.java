package com.eltavan.apt;

/**
 * Callbacks are registered through Keyboard.addListener, which may only be called after
 * Keyboard.start.
 */
public interface KeyListener {
	/**
	 * Callback for pressed keys that generate a keyPressed event. The keyCode
	 * argument represents the value of the default keyboard.
	 *
	 * @param evt a key object describing the keyevent.
	 */
	public void keyPressed(KeyEvent evt);

	/**
	 * Callback for released keys that generate a KeyReleased event. The keyCode
	 * argument represents the value of the default keyboard.
	 *
	 * @param evt a key object describing the keyevent.
	 */
	public void keyReleased(KeyEvent evt);
}
