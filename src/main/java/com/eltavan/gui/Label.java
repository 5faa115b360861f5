/*
 * Draws a text string within a component's bounds, aligned left, right or centred, and marks the
 * component dirty when its text changes.
 */
package com.eltavan.gui;

public class Label extends Component {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int CENTER = 2;

	private String label;
	private int alignment;
	Font font;

	public Label(String labelText) {
		label = labelText;
	}

	public Label (String labelText, Font f) {
		setFont(f);
		label = labelText;
	}
	
	public Label (String labelText, int x, int y) {
		label = labelText;
		setLocation(x, y);
	}

	public Label (String labelText, int x, int y, Font f) {
		// Sizes the bounds to the text's width and height in the given font.
		this(labelText, x, y, f.textWidth(labelText), f.textHeight(), f);
	}
	
	public Label (String labelText, int x, int y, int w, int h, Font f) {
		label = labelText;
		setBounds(x, y, w, h);
		setFont(f);
	}
	
	public int getAlignment() {
		return alignment;
	}

	public String getLabel() {
		return label;
	}
	
	public void setText(String text) {
		label = text;
		markDirty();
	}
	
	public String getText() {
		return label;
	}

	public void paint(GX g, boolean forceRedraw) {
		int w = g.textWidth(label);
		int x = 0;
		// Widens the component to fit its text, so the alignment offset is never negative.
		if (w > width)
			width = w;
		
		switch (alignment) {
		case LEFT:
			x = 0;
			break;
			
		case RIGHT:
			x = width - w;
			break;
			
		case CENTER:
			// Halves the free space: with width 50 and text width 20, the text starts at 15.
			x = (width - w) >> 1;
			break;
		default:
		}

		g.moveTo(x, 0);
		g.print(label);
	}
}
