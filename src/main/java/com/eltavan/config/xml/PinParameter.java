/*
 * Builds a list parameter of type pin whose choices are each port letter in PORTS followed by a
 * bit number 0 to 7.
 */
package com.eltavan.config.xml;

/**
 * Creates an input list parameter for selecting a port pin.
 */
public class PinParameter extends ListParameter {

    private static final String PORTS = "ABCDEFGHJ";

    public PinParameter(String paramName, String defaultValue, String description) {
        super(paramName, "pin", defaultValue, description + "(pin)", pins());
    }

    private static String[] pins() {
        String[] pins = new String[PORTS.length() * 8];
        for (int i = 0; i < pins.length; i++) {
            // Index i picks letter i / 8 and bit i % 8, so i = 10 gives B2 and nine letters give
            // 72 entries.
            pins[i] = PORTS.charAt(i / 8) + String.valueOf(i % 8);
        }
        return pins;
    }
}
