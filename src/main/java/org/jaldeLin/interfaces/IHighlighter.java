/*
 * Declares a callback that highlights a range with a color, both typed as Object.
 */
package org.jaldeLin.interfaces;

public interface IHighlighter {
    public void highlight (Object range, Object color);
}
