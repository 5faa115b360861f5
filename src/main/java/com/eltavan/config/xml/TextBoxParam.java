/*
 * Describes a free-text parameter of type textBox whose value starts as its default and is written
 * in the base single-element PARAM form.
 */
package com.eltavan.config.xml;

public class TextBoxParam extends XMLParameter {
    public TextBoxParam(String paramName, String defaultValue, String description) {
        myParamName = paramName;
        myDefaultValue = defaultValue;
        myValue = defaultValue;
        myDescription = description;
        myParamType = "textBox";
    }

    public TextBoxParam(String xml) {
        super(xml);
    }

}
