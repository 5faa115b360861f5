/*
 * Callback interface for editing named properties; it declares method signatures only.
 */
package com.eltavan.dev.ide.dev.pluginAPI;

public interface PropertyEditor {
	public void EditNew(String propertyName, String defaultValue);
	public void AddOption(String optionText, boolean showDefault);
	public void EditText(String propertyName);
}
