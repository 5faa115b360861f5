/*
 * Stand-in for the uVM firmware's peripheral factory (PeripheralFactoryImpl.factory), which
 * can't be had off the PIC: hands out the simulated peripherals of this package. Members
 * that no program of the kit calls throw UnsupportedOperationException.
 */
package chip;

import java.util.Enumeration;

import com.eltavan.apt.ADCReader;
import com.eltavan.apt.DeviceInfo;
import com.eltavan.apt.FrequencyGenerator;
import com.eltavan.apt.I2CMaster;
import com.eltavan.apt.KeyListener;
import com.eltavan.apt.Keyboard;
import com.eltavan.apt.MultiDCMotorController;
import com.eltavan.apt.MultiServoController;
import com.eltavan.apt.PWM;
import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactory;
import com.eltavan.apt.Pin;
import com.eltavan.apt.PinListener;
import com.eltavan.apt.PinMonitor;
import com.eltavan.apt.PointingDevice;
import com.eltavan.apt.PointingDeviceListener;
import com.eltavan.apt.Port;
import com.eltavan.apt.PortListener;
import com.eltavan.apt.PortMonitor;
import com.eltavan.apt.PulseListener;
import com.eltavan.apt.PulseMonitor;
import com.eltavan.apt.PulseTrainGen;
import com.eltavan.apt.RealTimeClock;
import com.eltavan.apt.SPIMaster;
import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.apt.StepperMotorController;
import com.eltavan.apt.Time;
import com.eltavan.apt.TimerListener;
import com.eltavan.apt.TooManyListenersException;
import com.eltavan.aptEltavan.MultiServoControllerDirectImpl;
import com.eltavan.gui.standin.ImageGX;
import com.eltavan.gui.standin.LCDWindow;
import com.eltavan.io.ByteDataStore;
import com.eltavan.io.EEPROMStore;
import com.eltavan.io.IPortIO;

public class ChipFactory implements PeripheralFactory {
	/** A PIC18 at 40 MHz: one instruction cycle (Fosc/4) takes 100 ns. */
	private static final int CLOCK_PERIOD_NANO = 100;

	private final ChipPorts ports;
	private final ByteDataStore eeprom = new EEPROMStore();

	public ChipFactory(ChipPorts ports) {
		this.ports = ports;
	}

	private static UnsupportedOperationException unsupported(String member) {
		return new UnsupportedOperationException(member + " is not part of the chip stand-in");
	}

	public Port createLocalPort(int implementation) {
		return new ChipPort(ports, implementation);
	}

	public PeriodicTimer createPeriodicTimer(TimerListener l, int period, int implementation) {
		return new ChipTimer(l, period);
	}

	public Time createTime() {
		return new ChipTime();
	}

	public ADCReader createADCReader(int channel, int implementation) {
		return new ChipADC(channel, implementation);
	}

	public MultiDCMotorController createMultiDCMotorController(int implementation) {
		return new ChipMotors();
	}

	public MultiServoController createMultiServoController() {
		return new MultiServoControllerDirectImpl();
	}

	public MultiServoController createMultiServoController(int impl) {
		return new MultiServoControllerDirectImpl();
	}

	public PWM createPWM(int frequency, int impl) {
		return new ChipPWM(frequency, impl);
	}

	public SerialPort createSerialPort(SerialPortListener l, int port, int initialBaudRate) {
		return new ChipSerialPort(l);
	}

	public PinMonitor createPinMonitor(PinListener l, int port, int pin, int implementation) {
		return new ChipPinMonitor(ports, l, port, pin);
	}

	public StepperMotorController createStepperMotorController() {
		return new ChipStepper();
	}

	public I2CMaster createI2CMaster(int clockSpeed) {
		return new ChipI2C();
	}

	public ByteDataStore getEEPROM() {
		return eeprom;
	}

	public DeviceInfo getDeviceInfo() {
		return new DeviceInfo() {
			public int getClockPeriodNano() {
				return CLOCK_PERIOD_NANO;
			}
		};
	}

	public void doEvents() {
		// events run on the chip's event thread: give it the processor
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
		}
	}

	public IPortIO createPortIO() {
		throw unsupported("createPortIO");
	}

	public IPortIO getPortIO() {
		throw unsupported("getPortIO");
	}

	public PortMonitor createPortMonitor(PortListener l, int port, int implementation) {
		throw unsupported("createPortMonitor");
	}

	public Keyboard createKeyboard(KeyListener l, int port, int implementation) {
		throw unsupported("createKeyboard");
	}

	/** The LCD window's mouse; the window shows the T6963c controller on ports 0 and 1. */
	public PointingDevice createPointingDevice(PointingDeviceListener l, int screenSize, int implementation) {
		ImageGX screen = new ImageGX();
		ports.setLCD(new ChipT6963c(ports, screen));
		LCDWindow window = new LCDWindow(screen, 4);
		try {
			window.addListener(l);
		} catch (TooManyListenersException e) {
		}
		return window;
	}

	public Pin createPin(int port, int implementation) {
		throw unsupported("createPin");
	}

	public PulseMonitor createPulseMonitor(PulseListener l, int period, int implementation) {
		throw unsupported("createPulseMonitor");
	}

	public PulseMonitor createPulseMonitor(PulseListener l, int pin, long resolution, int implementation) {
		throw unsupported("createPulseMonitor");
	}

	public SPIMaster createSPIMaster(int impl) {
		throw unsupported("createSPIMaster");
	}

	public PulseTrainGen createPulseTrainGenerator(int impl) {
		throw unsupported("createPulseTrainGenerator");
	}

	public FrequencyGenerator createFrequencyGenerator(int impl) {
		throw unsupported("createFrequencyGenerator");
	}

	public RealTimeClock createRealTimeClock(TimerListener inteTimerListener, int implementation) {
		throw unsupported("createRealTimeClock");
	}

	public Enumeration getVBBDevices() {
		throw unsupported("getVBBDevices");
	}
}
