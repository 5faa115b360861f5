package com.eltavan.apt;

/**
 * Event raised when a monitored port changes.
 */
public class PortEvent extends EventObject {
}
