package com.eltavan.apt;

import com.eltavan.io.ByteDataStore;
import com.eltavan.io.IPortIO;

import java.util.Enumeration;

/**
 * Single entry point for creating peripherals, reached from application code through
 * UVMRunnable.getPeripheralFactory. The factories return devices that are not yet started, so
 * callers must call start on each.
 */
public interface PeripheralFactory {
	IPortIO createPortIO();
	
	StepperMotorController createStepperMotorController();
	
	/**
	 * channel is one of the ADCReader channel constants, 0 to 15.
	 */
	ADCReader createADCReader(int channel,int implementation);
	
	IPortIO getPortIO();
	
	//This should only have a single listener
	PinMonitor createPinMonitor(PinListener l,int port,int pin,int implementation);
	
	PortMonitor createPortMonitor(PortListener l,int port,int implementation);

	/**
	 * Create an implementation of the keyboard peripheral specific to this platform.
	 * The device is not started by this factory, a call to <code>Keyboard.start()</code>
	 * must be called prior to the use of the interface.
	 * @param l An implementation of KeyListener. Optional.
	 * @param port The IO Port to be used for this device's IO (normally PORTB). Must be supported by the requested implementation.
	 * @param implementation The implementation of the Keyboard, should be a resource returned from <code>IResourcer</code>
	 * @return the Keyboard interface representing the hardware specified.
	 */
	Keyboard createKeyboard(KeyListener l,int port, int implementation);

	/**
	 * Create an implementation of the pointing device peripheral specific to this platform.
	 * The device is not started by this factory, a call to <code>PointingDevice.start()</code>
	 * must be called prior to the use of the interface.
	 * @param l An implementation of PointerDeviceListener. Optional.
	 * @param screenSize The size of the screen in pixels HORIZONTALY. This parameter is used to determine a pointer's position. Possible values are one of the following <code>POINTING_DEVICE_SCREENSIZE_64X64,POINTING_DEVICE_SCREENSIZE_128X64,POINTING_DEVICE_SCREENSIZE_128X128,POINTING_DEVICE_SCREENSIZE_160x160,POINTING_DEVICE_SCREENSIZE_256X128,POINTING_DEVICE_SCREENSIZE_256X256</code>
	 * @param implementation one of the IMPLEMENTATION values defined by the PointingDevice interface.
	 * @return the Pointing Device interface representing the hardware specified.
	 */
	PointingDevice createPointingDevice(PointingDeviceListener l,int screenSize, int implementation);

	/** Optional: Part of peripheral API extensions
	 * Create an implementation of the serial port peripheral specific to this platform.
	 * The device is not started by this factory, a call to <code>SerialPort.start()</code>
	 * must be called prior to the use of the interface.
	 * @param l An implementation of SerialPortListener. Optional.
	 * @param port The IO Port to be used for this device's IO (normally PORTB). Must be supported by the requested implementation.
	 * @param initialBaudRate The baud rate (bps) to initialise the serial port at.
	 * @return the SerialPort interface representing the hardware specified.
	 */
	SerialPort createSerialPort(SerialPortListener l,int port,int initialBaudRate);

	/**
	 * Create an implementation of the IO Port specific to this platform.
	 * @param implementation The implementation of the Port, should be a resource returned from <code>IResourcer</code>
	 * @return the Port interface representing the hardware specified.
	 */
	Port createLocalPort(int implementation) throws PeripheralUnavailableException;

	/**
	 * Create an implementation of the pin peripheral specific to this platform.
	 * @param port The destination port numeric
	 * @param implementation The implementation of the PERIPHERAL, should be a resource returned from <code>IResourcer</code>
	 * @return the Pin interface representing the hardware specified.
	 */
	Pin createPin(int port,int implementation);

	/**
	 * Obtain the realtime clock from this peripheral factory
	 */
	Time createTime();
	
	/**
	 * implementation is one of the MultiDCMotorController implementation flags, 1, 2 or 4, held in
	 * IMPLEMENTATION_BITS bits.
	 */
	MultiDCMotorController createMultiDCMotorController(int implementation);

	//many servo controller
    MultiServoController createMultiServoController();
    
    //many servo controller
    MultiServoController createMultiServoController(int impl);
	
    /* PERIPHERALS */
	PeriodicTimer createPeriodicTimer(TimerListener l,int period,int implementation);
	/**
	 * The two createPulseMonitor overloads differ after the listener: this one takes an int
	 * period, while the next takes an int pin and a long resolution.
	 */
	PulseMonitor createPulseMonitor(PulseListener l,int period,int implementation);
	PulseMonitor createPulseMonitor(PulseListener l,int pin,long resolution,int implementation);
	/**
	 * frequency is an int here, while PWM.setFrequency takes a long.
	 */
	PWM createPWM(int frequency,int impl);
	/**
	 * clockSpeed is one of the I2CMaster clock codes, 0 to 2.
	 */
	I2CMaster createI2CMaster(int clockSpeed);
	SPIMaster createSPIMaster(int impl);
	PulseTrainGen createPulseTrainGenerator(int impl);
	FrequencyGenerator createFrequencyGenerator(int impl);
	RealTimeClock createRealTimeClock(TimerListener inteTimerListener, int implementation);
	public ByteDataStore getEEPROM();
	/**
	 * Event priorities run from 0, which is reserved, up to 255 for urgent, with 1 for background
	 * and 64 and 128 in between.
	 */
	public static final int EVENT_PRIORITY_RESERVED = 0;
	public static final int EVENT_PRIORITY_BACKGROUND = 1;
	public static final int EVENT_PRIORITY_1 = 64;
	public static final int EVENT_PRIORITY_2 = 128;
	public static final int EVENT_PRIORITY_URGENT = 255;
    /**
     * These port codes are plain indices 0 to 9, with PORTI at 8. FrequencyGenerator instead steps
     * its ports by 0x100 and has no PortI, and PortMonitor uses one bit per port, so the three
     * codings must not be mixed.
     */
    public static final int PORTA = 0;
    public static final int PORTB = 1;
    public static final int PORTC = 2;
    public static final int PORTD = 3;
    public static final int PORTE = 4;
    public static final int PORTF = 5;
    public static final int PORTG = 6;
    public static final int PORTH = 7;
    public static final int PORTI = 8;
    public static final int PORTJ = 9;
	
	/**
	 * Obtain device information from the peripheral factory
	 * @return A deviceInfo instance
	 */
	DeviceInfo getDeviceInfo();
	
	/**
	 * This method will be fulfilled by javax.comms javax.bluetooth and  javax.cellular on supported platforms.
	 */
	Enumeration getVBBDevices();
	
	/**
	 * This method allows the UVM to process outstanding OS events in the event queue. If a
	 * thread is created but is blocked (possibly for a long period, this operation
	 * should be explicitly called by the blocked thread in cases where any outstanding
	 * events should be processed. For example system events such as timers or network
	 * events will not be processed until this method is called in a blocked thread. This is
	 * because the system does not employ pre-emptive task scheduling for threads.
	 * Blocking operations should not result in other blocked task being prevented from
	 * servicing their event queues, and the end result may well be undefined behaviour
	 * (or worse).
	 */
	public void doEvents();
}
