package com.eltavan.visij;

/**
 * This interface allows a class that implements new instances based on current
 * context to examine the current context and determine the appropriate class to
 * instantiate
 */
public interface ClassNameLookup {

	/**
	 * Returns the fully or partially classpath dependent name of a class for
	 * instantiating
	 * 
	 * @param context
	 *            the current context
	 * @return the fully or partially classpath dependent name of a class for
	 *         instantiating
	 */
	public String getName(Object context);
}
