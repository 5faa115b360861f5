/*
 * Unchecked exception that GOTO and RETURN throw to unwind execute() early.
 */
package com.eltavan.compatibility.basicstamp;

public class InterruptExecution extends RuntimeException{
    public InterruptExecution() {
    }
}
