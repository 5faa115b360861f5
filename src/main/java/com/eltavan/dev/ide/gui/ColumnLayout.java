/*
 * Stacks a container's visible components top to bottom at their preferred heights, GAP pixels
 * apart and GAP in from the left and top edges; hidden components take no space. The size queries
 * add up the same heights and gaps that layoutContainer uses, so the container asks for the room
 * the layout will fill.
 */
package com.eltavan.dev.ide.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the components of a container one under another, each at its
 * preferred size (no wider than the container), with a gap between them.
 */
public class ColumnLayout implements LayoutManager {

	private static final int GAP = 5;

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	/**
	 * Width is the widest visible child plus insets and one GAP on each side; height starts at one
	 * GAP and adds each child's height plus a GAP, so two 20-pixel children give 5 + 25 + 25 = 55
	 * before insets.
	 */
	private Dimension layoutSize(Container parent, boolean preferred) {
		Insets insets = parent.getInsets();
		int width = 0;
		int height = GAP;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (c.isVisible()) {
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				width = Math.max(width, d.width);
				height += d.height + GAP;
			}
		}
		return new Dimension(width + insets.left + insets.right + 2 * GAP, height + insets.top + insets.bottom);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		// Children wider than the inner width are cut to it, so a narrow window clips them instead
		// of scrolling.
		int width = parent.getWidth() - insets.left - insets.right - 2 * GAP;
		int y = insets.top + GAP;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (c.isVisible()) {
				Dimension d = c.getPreferredSize();
				c.setBounds(insets.left + GAP, y, Math.min(d.width, width), d.height);
				y += d.height + GAP;
			}
		}
	}
}
