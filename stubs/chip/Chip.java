/*
 * Stand-in for the PIC chip running the uVM, which can't be had here: the host launcher of a
 * chip program (a UVMRunnable). It puts the simulated peripherals in place (PortIO.port and
 * PeripheralFactoryImpl.factory), hands the UART streams (stdout, stdin) to the program and
 * calls run(). The simulated inputs follow the timed script named by -Dchip.script (see
 * ChipScript); the outputs (pins, motor powers, PWM) are logged on stderr as they change.
 *
 *   java -Dchip.script=<file> chip.Chip <UVMRunnable class>
 */
package chip;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.Timer;

import com.eltavan.UVMRunnable;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.io.PortIO;

public class Chip {
	/** The chip's one event thread: timers, pin changes and UART arrivals run on it. */
	public static final Timer EVENTS = new Timer("chip-events", true);
	public static final long RESET_NANOS = System.nanoTime();
	private static final int ADC_MAX = 1023;
	private static final int[] adc = new int[16];

	public static PrintStream uartOut = System.out;
	public static InputStream uartIn = System.in;
	public static PrintStream log = System.err;

	public static long millis() {
		return (System.nanoTime() - RESET_NANOS) / 1000000;
	}

	public static void log(String s) {
		synchronized (log) {
			log.println("[chip " + millis() + " ms] " + s);
		}
	}

	/** Sets the 10-bit level an ADC channel reads. */
	public static synchronized void setADC(int channel, int level) {
		adc[channel] = Math.max(0, Math.min(ADC_MAX, level));
	}

	public static synchronized int getADC(int channel) {
		return adc[channel];
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java [-Dchip.script=<file>] chip.Chip <UVMRunnable class>");
			System.exit(2);
		}
		ChipPorts ports = new ChipPorts();
		PortIO.port = ports;
		PeripheralFactoryImpl.factory = new ChipFactory(ports);
		String script = System.getProperty("chip.script");
		if (script != null) {
			ChipScript steps = new ChipScript(script, ports);
			steps.applyDue();
			steps.start();
		}
		UVMRunnable program = (UVMRunnable) Class.forName(args[0]).newInstance();
		program.setUARTOutputStream(uartOut);
		program.setUARTInputStream(uartIn);
		log("run " + args[0]);
		program.run();
		uartOut.flush();
		// like the chip, keep serving the program's timers after run() returns
		while (ChipTimer.running() > 0) {
			Thread.sleep(100);
		}
		log("run() returned");
	}
}
