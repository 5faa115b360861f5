package com.eltavan.apt;

//TODO: At the moment it is only assumed that this can position the servo
// A known limitation is that input is possible only as angle and not as a time duration
// so motors like the sail mechanism servos can't be used correctly
public interface MultiServoController {
	
	/**
	 * The implementation is based on a PWM signal which can drive
	 * more than one servo. It outputs the HIGH time (on-duty)
	 * to three servos. It is based on a single on board timer and
	 * a single PWM channel.<br>
	 * This implementation needs the periodic timer for the timing
	 * method. So building additional interrupt based timer implementations
	 * should not be necessary. The recommended pins for servo connections
	 * are PORTA including the analog pins.
	 */
	public static final int IMPLEMENTATION_PWM = 1;
	
	/**
	 * The direct implementation is currently available only
	 * for the SX series embedded processors. The pin drive
	 * is done in a polled loop, direct access to a servo
	 * is by accessing bits in a parallel register
	 */
	public static final int IMPLEMENTATION_DIRECT = 2;

	void setPowerOff(int servoNumber);
	void setPowerOn(int servoNumber);
	/**
	 * position uses the same units getPosition returns, from 0 to getMaxPosition.
	 */
	void setPosition(int servoNumber,int position);
	void setPercentage(int servoNumber,int percentage);
	/**
	 * Get the current position of the servo, this will always return a value
	 * from 0 up to the <code>getMaxPosition()</code>
	 * @param servoNumber The number of the servo
	 * @return The current computed position of the servo
	 */
	int getPosition(int servoNumber);
	/**
	 * Takes no servo number, unlike setZeroOffset, which is per servo.
	 */
	void setCalibrationOffset(int offset);
	void setZeroOffset(int servo, int offset);
	void setPowerProfile(String s);
	/**
	 * Can fail with PeripheralUnavailableException when the controller's resources are already in
	 * use.
	 */
	void start() throws PeripheralUnavailableException;
	void stop();
	int getMaxPosition();
	int getCenterPosition();
	int getServoCount();
}
