/*
 * Records a link's bytes together with the screen rectangle where its text is drawn, for hit
 * testing of clicks.
 */
package com.eltavan.gui;

public class Hyperlink {
	byte[] link;
	int left;
	int top;
	int right;
	int bottom;

	Hyperlink(byte[] data, GX g, int start, int len){
		byte[] l = new byte[len];
		System.arraycopy(data, start, l,0,len);
		this.link = l;
		// The top-left comes from the current text position when the link begins. right stays 0
		// until updateRect is called after the text is printed.
		this.left = g.getCurrentX();
		this.top = g.getCurrentY();
		this.bottom = top + g.textHeight();

	}
	public String getLink(){
		return new String(link);
	}

	public void updateRect(GX g){
		this.right = g.getCurrentX();
	}

	/**
	 * Edges are inclusive on all four sides.
	 */
	public boolean hit(int x, int y){
		if(x >= left && x <= right){
			if(y >= top && y <= bottom){
				return true;
			}
		}
		return false;
	}
}
