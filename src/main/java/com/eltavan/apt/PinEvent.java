/*
 * Pin-change event holding one flag: true means a low-to-high transition, false a high-to-low one.
 */
package com.eltavan.apt;

public class PinEvent extends EventObject {
	boolean myTransition;
		
	public PinEvent(boolean lowHighTransition) {
		myTransition = lowHighTransition;
	}
	
	public boolean lowHighTransition() {return myTransition;}
	public boolean highLowTransition() {return !myTransition;}
}
