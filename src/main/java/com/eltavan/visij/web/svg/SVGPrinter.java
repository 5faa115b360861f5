/*
 * Prints SVG elements to the writer. origin sets an offset that rect uses as its corner and that
 * text and polyLine add to their own coordinates, so it must be called before the shapes it
 * places.
 */
package com.eltavan.visij.web.svg;

import java.io.PrintWriter;

/**
 * Writes SVG shapes; coordinates are taken from the origin last set.
 */
public class SVGPrinter {
	PrintWriter out;
	int originX, originY;

	public SVGPrinter(PrintWriter out) {
		this.out = out;
	}

	public void origin(int x, int y) {
		originX = x;
		originY = y;
	}

	public void rect(int width, int height, String stroke, String fill) {
		out.print("<rect x=\"" + originX + "\" y=\"" + originY + "\" width=\"" + width + "\" height=\"" + height
				+ "\" stroke=\"" + stroke + "\" fill=\"" + fill + "\"/>");
	}

	public void text(int x, int y, int size, String font, String colour, String text) {
		out.print("<text x=\"" + (originX + x) + "\" y=\"" + (originY + y) + "\" font-size=\"" + size
				+ "\" font-family=\"" + font + "\" fill=\"" + colour + "\">");
		out.print(text);
		out.print("</text>");
	}

	/**
	 * A line through the points (i * xStep, ys[i]).
	 */
	public void polyLine(int[] ys, int xStep, String colour, int width) {
		out.print("<polyline fill=\"none\" stroke=\"" + colour + "\" stroke-width=\"" + width + "\" points=\"");
		for (int i = 0; i < ys.length; i++) {
			// With origin (5,20), xStep 10 and ys {0,3}, this prints " 5,20 15,23".
			out.print(" " + (originX + i * xStep) + "," + (originY + ys[i]));
		}
		out.print("\"/>");
	}
}
