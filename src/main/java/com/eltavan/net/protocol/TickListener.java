package com.eltavan.net.protocol;

/**
 * This is a class that wants to recieve ticks
 * its up to the class to unregister with the ticker on loss of interest
 */
public interface TickListener{

    /**
     * Call this method for one of our going to timeout events
     *  otherwise return the number of ticks to miss before next call (if a second
     *           has elapsed return < 0 )
     * @param ticksElapsed - the number of ticks that have elapsed since startup
     * @return - the number of ticks untill the next call
     */
    public int tick(int ticksElapsed);
}
