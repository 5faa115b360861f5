package com.eltavan.visij.rpcservice.portInterfaces;

/**
 * OneAxisPulseStepper also needs start() after move before any step is taken.
 */
public interface ImoveLINEAR {
    /**
     * Moves an axis from the current position to the relative number of steps defined by 'steps'
     * Moving is performed by on a periodic 'timeStepPeriod'.
     *  The completion of the move sequence is signaled by InotifyComplete listener
     * @param steps number of steps relative to the current position.
     * @param timeStepPeriod period defined in micro seconds
     */
    void move(long steps, int timeStepPeriod);
}
