/*
 * Holds runtime data for an array of elements, built either with a sheet name or with a
 * highlighter. Each constructor fills only one of those two fields and leaves the other null.
 */
package com.eltavan.visij;

import org.jaldeLin.interfaces.IHighlighter;

public class RuntimeInfo extends VisijElement {
	public String sheetName;
	public VisijElement[] elements;
	public IHighlighter highlighter;

	public RuntimeInfo(String sheetName, VisijElement[] elements) {
		this.sheetName = sheetName;
		this.elements = elements;
	}

	public RuntimeInfo(IHighlighter h, VisijElement[] elements) {
		this.highlighter = h;
		this.elements = elements;
	}

	public void highlight(VisijElement elt) {
		for (int i = 0; i < elements.length; i++) {
			if (elt == elements[i]) {
					return;
			}
		}
	}
}
