package com.eltavan.config.xml;

/**
 * Creates an input list parameter which can be two,
 * "true" or "false".  Attribute name is "include".
 */
public class IncludeParam extends ListParameter {

    public IncludeParam(boolean defaultValue, String description) {
        // The default is written as "true" or "false", so it matches one of the two options.
        super("include", "dropdown", String.valueOf(defaultValue), description, new String[]{"true", "false"});
    }
}
