package com.eltavan.gui;

/**
 * A closed figure: npoints vertices at (xpoints[i], ypoints[i]).
 */
public class Polygon {
	public int npoints;
	public int[] xpoints;
	public int[] ypoints;
}
