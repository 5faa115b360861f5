package com.eltavan.apt;

/**
 * Controls one or more DC Motors
 */
public interface MultiDCMotorController {
	/**
	 * Constant value of 0x0020 for motor A.
	 */
	public static final int MOTOR_A = 32;
	/**
	 * Constant value of 0x0040 for motor B.
	 */
	public static final int MOTOR_B = 64;
	/**
	 * Constant value of 0x0080 for motor C.
	 */
	public static final int MOTOR_C = 128;
	/**
	 * Constant value of 0x0100 for motor D.
	 */
	public static final int MOTOR_D = 256;
	/**
	 * Constant value of 0x0200 for motor E.
	 */
	public static final int MOTOR_E = 512;
	/**
	 * Constant value of 0x0400 for motor F.
	 */
	public static final int MOTOR_F = 1024;

	/**
	 * Implementation for the LEGO Mindstorms RCX. It uses the data pins PORTB&lt;3:1&gt;
	 * as a simple three-wire interface with protocol specific timings and a 38.5 KHz carrier
	 * frequency.
	 */
	public static final int IMPLEMENTATION_RCX = 1;
	/**
	 * Implementation for all three MicroStick Explorer boards based
	 * on a three pin interface to drive the mindstorms controllable
	 * motors directly. 
	 */
	public static final int IMPLEMENTATION_DIRECT_MS = 2;
	/**
	 * Based on a simple generation of the Pulse Width Modulated
	 * signal to control the DC motors. PORTB is currently used as the
	 * port to access the I-1 mindstorms motor. 
	 */
	public static final int IMPLEMENTATION_PWM = 4;
	
	/**
	 * The number of bits used to hold flags indicating
	 * the type of implementation.
	 */
	public static final int IMPLEMENTATION_BITS = 4;
	
	/**
	 * Constant value of 0 for neutral power.
	 */
	public static final int POWER_NEUTRAL = 0;
	/**
	 * Constant value of 100 for break power.
	 */
	public static final int POWER_BREAK = 100;
	
	/**
	 * Start the motor controller.
	 */
	public void start() throws PeripheralUnavailableException;
    
	/**
	 * Stop the motor controller.
	 */
	public void stop();

	/**
	 * Set the high pass filter on the Lego Mindstorms
	 * motor controllers. If the high pass is enabled (auto update is true)
	 * new set power method calls will be queued up as the 100ms inter-packet
	 * delay will not be observed.
	 * @param autoUpdate true for enabling the high-pass filter
	 */
	public void setAutoUpdate(boolean autoUpdate);

	/**
	 * Single method which can set the power on a collection of motors. The <i>source</i>
	 * argument is ORd of several possible motor mask values
	 *
	 * @param sources one of the possible values are "MOTOR_A", "MOTOR_B", "MOTOR_C" for
	 *                RCX devices. Values MOTOR_A , MOTOR_B , MOTOR_C , MOTOR_D, MOTOR_E
	 *                and MOTOR_F for the more generic IMPLEMENTATION_DIRECT implementation.
	 * @param power see the <i>PowerLevel</i> property for the specific device range and levels available
	 * @param ramp the rate-time for ramping the <i>source</i> from previous power levels to the <i>power</i>
	 *             parameter. A vendor specific increment in power levels is executed every <i>ramp</i> milliseconds.
	 */
	public void setPower(int sources, int power, int ramp);

	/**
	 * The int overloads take an ORed mask of MOTOR bits, so MOTOR_A | MOTOR_C is 160. This form
	 * omits the ramp argument.
	 */
	public void setPower(int sources, int power);
	
	/**
	 * The byte overloads take a single source. Only MOTOR_A (32) and MOTOR_B (64) keep their value
	 * in a byte: a cast turns MOTOR_C into -128 and MOTOR_D into 0.
	 */
	public void setPower(byte source, int power);
	
	/**
	 * Adds a direction argument to the single-motor form. ramp has the same millisecond meaning as
	 * in the mask form.
	 */
	public void setPower(byte source, int power, int ramp, int direction);

	/**
	 * This applies the default Ramp Time from the PowerLevel property<br>
	 */
	public void applyBreak(byte source);

    /**
     * Counterpart of applyBreak. POWER_NEUTRAL is 0 and POWER_BREAK is 100.
     */
    public void applyNeutral(byte source);
    
	public int getPowerRange();
	
	
	public int getCount();
}
