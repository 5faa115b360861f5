/*
 * Callback whose Timer method receives a TimerEvent, as a RealTimeClock posts them.
 */
package com.eltavan.apt;

public interface TimerListener {

	public void Timer( TimerEvent event );
}
