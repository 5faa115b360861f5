/*
 * Contract for a time source with microsecond and millisecond clocks and mark-based timeout
 * checks.
 */
package com.eltavan.apt;

public interface Time {

	public long currentTimeMicros();

	public long currentTimeMillis();

	public void waitForTimeOut( long timeout );

	public boolean timedOut();

	public void markTime();

	public void markTime( long timeout );
}
