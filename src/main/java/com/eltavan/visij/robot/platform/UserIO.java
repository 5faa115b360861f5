/*
 * Contract for the operator panel: DIP switch reading, four LEDs chosen by the LED_ constants, and
 * two buttons chosen by the BUTTON_ constants.
 */
package com.eltavan.visij.robot.platform;

public interface UserIO {
	public static final int LED_RED = 0;
	public static final int LED_YELLOW = 1;
	public static final int LED_GREEN = 2;
	public static final int LED_BLUE = 3;
	static final byte BUTTON_LEFT = 0;
	static final byte BUTTON_RIGHT = 1;

	public int getDIP();

	public void setLED(int color, boolean on);

	public boolean getButton(byte button);
}
