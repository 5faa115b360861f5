package com.eltavan.jni;

/**
 * Thrown by GOTO to restart the emulated native code at the target label.
 */
public class BranchException extends Exception 
{

}
