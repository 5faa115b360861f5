package com.eltavan.apt;

/**
 * portChanged receives a PortEvent, which carries nothing beyond the event source.
 */
public interface PortListener {
	/**
	 * Represents the interrupt service routine that will service events from the registered
	 * MonitorPin or PulseMonitor resources.
	 * <p>
	 * The <code>interruptStarted</code> field should be set to false after successful handling
	 * of the interrupt. If the interrupt has handled the pulse correctly, but the interrupt still
	 * remains set, then the iteration of the interrupt is reserved in to a high priority low
	 * frequency interrupt. If the <code>interruptStarted</code> field remains set then an internal
	 * counter will identify that the interrupt was requested from this resource one or more times
	 * since the last interrupt was handled.
	 * @param evt Object containing the details of the interrupt that occurred.
	 */
	public void portChanged(PortEvent evt);
}
