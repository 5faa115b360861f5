/*
 * Decides which classes scanning excludes and which implementation classes it includes.
 */
package com.eltavan.dev.common;

public interface IEltavanOptions {

	public boolean includeImplementation(String className);

	public boolean isExcluded(String className);

}
