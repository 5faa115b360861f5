package com.eltavan;

import com.eltavan.apt.PeripheralFactory;
import com.eltavan.apt.PeripheralFactoryImpl;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Base for applications run by the UVM. The UART streams arrive through the setters, so
 * getOutputStream and getInputStream return null until those have been called.
 */
public abstract class UVMRunnable implements Runnable {
	private OutputStream myUART;
	private InputStream myUARTInputStream;
	private PrintStream myPrintStream;
	private Object context;
	
	/**
	 * Each call replaces both the raw stream and its PrintStream wrapper. getOutputStream hands
	 * back the raw stream, not the wrapper.
	 */
	public final void setUARTOutputStream(OutputStream o) {myUART = o; myPrintStream = new PrintStream(o);}
	
	public final void setUARTInputStream(InputStream i) {myUARTInputStream = i;}
	
	public abstract void run();

	/**
	 * A peripheral factory that allows application code to construct peripherals and
	 * provide them with an interrupt context
	 * @return An implementation of a peripheral factory
	 */
	public final PeripheralFactory getPeripheralFactory() {
		// Reads the static field directly, so this is null until PeripheralFactoryImpl.factory has
		// been assigned.
		return PeripheralFactoryImpl.factory;
	}
	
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
	public final void doEvents() {PeripheralFactoryImpl.factory.doEvents();}
	
	/**
	 * Any exception from Thread.sleep, an interrupt included, is discarded, so the call can return
	 * before time milliseconds have passed.
	 */
	public static void sleep(long time) {
		try {
			Thread.sleep(time);
		} catch (Exception e) {}
	}
	/**
	 * Calls this method to determine the UART 'output' stream. The
	 * UART output stream should be used in place of System.out. Calls to
	 * System.out can be relied on the UVM, however a future virtual machine
	 * may not preserve this functionality.
	 * @return The 'standard out' output stream
	 */
	public final OutputStream getOutputStream() {return myUART;}
	
	/**
	 * Null until setUARTInputStream has been called.
	 */
	public final InputStream getInputStream() {return myUARTInputStream;}
	

	/**
	 * Place the microcontroller in to sleep mode. Power consumption will be minimized.
	 * Execution will cease for all running code, and the processor will not continue
	 * until an interrupt is serviced. Depending on the processor, the UVM will either
	 * return in to power down mode or sleep mode after servicing an interrupt.
	 */
	public static void powerDown() { } 
	
	/**
	 * This function enables or disables interrupts and other events such as timer events and network events
	 * during code execution. This is done by setting the GIE (Global Interrupt Enable) bit (processor dependant).
	 * Generally the UVM enables interrupts when safe to do so and disables interrupts inside interrupt service routines.
	 * This ensures that code execution is not interrupted, and execution completes uninterrupted (no thread switching etc).
	 * Applications can override the global interrupt status and they should be aware that they risk the stability of the UVM
	 * if interrupts are enabled.</br>
	 * There is no need to enable interrupts when polling hardware makes attempts to interrupt the microcontroller. The UVM
	 * is designed so that the OS thread, in which handlers are called, can be interrupted regardless of interrupt status.
	 * @param enable
	 */
	public static void setInterruptsEnable(boolean enable) { } 
}
