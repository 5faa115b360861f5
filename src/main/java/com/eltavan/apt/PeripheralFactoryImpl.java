package com.eltavan.apt;

public class PeripheralFactoryImpl {
	/**
	 * Public and mutable. getPeripheralFactory and UVMRunnable both read it directly, so it must
	 * be set before either is used.
	 */
	public static PeripheralFactory factory;
	
	/**
	 * Get the peripheral factory for this device. If no factory has been registered, a null
	 * reference will be returned. 
	 * @return the PeripheralFactory or null if no factory is available
	 */
	public static PeripheralFactory getPeripheralFactory() {
		return factory;
	}
}
