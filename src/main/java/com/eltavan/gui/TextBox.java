/*
 * Editable single-byte text field with a fixed capacity: the text lives in myText[0,
 * endCharacter), and cursorCharacter is the edit position. keyPressed edits the buffer by key code
 * in overwrite or insert mode, setText and insertText replace or splice bytes, and each edit marks
 * the box dirty. paint word-wraps at spaces and newlines and records the cursor's screen position
 * for showSelected. It abandons layout once interrupted is set.
 */
package com.eltavan.gui;

import com.eltavan.apt.KeyEvent;
import com.eltavan.gui.event.ActionListener;

public class TextBox extends Component {
	private static final int TEXT_BOX_MARGIN = 2;
	private String actionCommand;
	private boolean multiLine;
	private int mouseX;
	private int mouseY;
	private int cursorY;
	private int cursorX;
	private int cursorCharacter;
	private int startCharacter;
	private int endCharacter;
	/**
	 * Capacity is fixed at construction; bytes past endCharacter are leftovers and are not shown.
	 */
	private byte[] myText;
	private boolean cursorIsDrawn;
	private boolean updateCursorFromMouseClick;
	private boolean insertMode;
	/**
	 * Set by keyPressed and cleared at the start of paint; the paint loop stops as soon as it is
	 * set.
	 */
	private boolean interrupted;
	ActionListener actionListener;
	int dx;
	int dy;
	
	public TextBox(int maxChars) {
		myText = new byte[maxChars];
		multiLine = false;
	}
	
	public TextBox(int maxChars, boolean isMultiLine) {
		myText = new byte[maxChars];
		multiLine = isMultiLine;
	}
	
	public TextBox(String text, int maxChars, boolean isMultiLine) {
		myText = new byte[maxChars];
		setText(text);
		multiLine = isMultiLine;
	}
	
	public boolean getMultiLine() {
		return multiLine;
	}
	
	public void setMultiLine(boolean isMultiLine) {
		multiLine = isMultiLine;
	}
	
	public void clear() {
		cursorCharacter = 0;
		endCharacter = 0;
		markDirty();
	}
	
	public void keyPressed(
		KeyEvent e) {
		boolean forceRedraw = true;
		int len = 0;
		
		switch(e.keyCode) {
			// These codes change nothing but still mark the box dirty.
			case 9:
			case 10:
			case 32:
			case 114:
			case 117:
			case 122:
			case 125:
				break;
			case 11:
				// Removes the byte before the cursor: "abc" with the cursor at 2 becomes "ac" with
				// the cursor at 1.
				if (cursorCharacter > 0) {
					len = endCharacter - cursorCharacter;
					
					if (len > 0) {
						System.arraycopy(myText, cursorCharacter, myText, cursorCharacter - 1, len);
					}
					
					endCharacter--;
					cursorCharacter--;
				}
				
				break;
			case 13:
				e.character = '\n';
				// drop through...
			default:
				// Only characters whose low byte is 0 to 128 are stored.
				if ((e.character & 0xff) > 128 )
					return;
				
				// no room left for another character
				if (endCharacter >= myText.length && (insertMode || cursorCharacter >= endCharacter))
					return;
				
				// Insert mode shifts the tail right by one; the capacity check above guarantees
				// room for it.
				if (insertMode) {
					len = endCharacter - cursorCharacter;
					System.arraycopy(myText, cursorCharacter, myText, cursorCharacter + 1, len);
				}
				
				myText[cursorCharacter++] = (byte)e.character;
				
				// Overwrite replaces in place and grows the text only when typing past its end.
				if (insertMode || cursorCharacter > endCharacter) {
					endCharacter++;
				}
				
				break;
			case 107:
				if (cursorCharacter > 0) {
					cursorCharacter--;
					// A cursor move alone needs no forced redraw.
					forceRedraw = false;
				}
				break;
			case 112:
				insertMode = !insertMode;
				break;
			case 113:
				// Deletes the byte under the cursor: "abc" with the cursor at 1 becomes "ac".
				len = endCharacter - cursorCharacter;
				
				if (len > 0) {
					if (len > 1) {
						System.arraycopy(myText, cursorCharacter + 1, myText, cursorCharacter, len - 1);
					}
					
					endCharacter--;
				}
				
				break;
			case 116:
				if (cursorCharacter < endCharacter) {
					cursorCharacter++;
					forceRedraw = false;
				}
				break;
		}
		
		interrupted = true;
		markDirty(forceRedraw);
	}
	
	public void keyReleased(KeyEvent e) {
	}
	
	public int getLength() {
		return endCharacter;
	}
	
	/**
	 * Returns the capacity-sized backing array itself, so writes through it change the box.
	 */
	public byte[] getTextAll() {
		return myText;
	}
	
	public byte[] getTextBytes() {
		byte[] bytes = new byte[endCharacter];
		
		System.arraycopy(myText, 0, bytes, 0, endCharacter);
		
		return bytes;
	}
	
	public String getText() {
		return new String(getTextBytes());
	}
	
	public void setText(String text) {
		setText(text.getBytes(), 0, text.length());
	}
	
	/**
	 * Shifts the text starting at [startPos] to the right by [len]
	 * and advances cursorCharacter and endCharacter accordingly.
	 */
	private void shiftText(int startPos, int len) {
		byte[] text = myText;
		int maxLen = text.length;
		// Example: capacity 10, end 8, startPos 2, len 3 copies bytes 2..6 to 5..9, drops byte 7,
		// and end becomes 10.
		int shiftStart = startPos + len;
		int shiftLen = endCharacter - startPos;
		
		if (shiftStart < maxLen) {
			if ((shiftStart + shiftLen) > maxLen) {
				shiftLen = (maxLen - shiftStart);
			}
			
			System.arraycopy(text, startPos, text, shiftStart, shiftLen);
		}
		
		endCharacter = Math.min(maxLen, endCharacter + len);
		// The cursor advances by len wherever it was, capped at capacity.
		cursorCharacter = Math.min(maxLen, cursorCharacter + len);
	}
	
	/**
	 * inserts given text into at position startPos (indexed from 0)
	 * all characters currently from startPos at are now shifted to the right
	 */
	public void insertText(String insertMe, int startPos) {
		byte[] textBytes = insertMe.getBytes();
		
		insertText(textBytes, 0, textBytes.length, startPos);
	}
	
	/**
	 * Shifts first, then fills the opened gap, truncating newText at capacity; when startPos is at
	 * or past capacity, nothing is copied or marked dirty.
	 */
	public void insertText(byte[] newText, int start, int len, int startPos) {
		shiftText(startPos, len);
		
		byte[] text = myText;
		int maxLen = text.length;
		
		if (startPos < maxLen) {
			if ((startPos + len) > maxLen) {
				len = (maxLen - startPos);
			}
			
			System.arraycopy(newText, start, text, startPos, len);
			markDirty();
		}
	}
	
	/**
	 * Truncates to capacity and leaves the cursor at the end of the new text.
	 */
	public void setText(byte[] newText, int start, int len) {
		byte[] text = myText;
		
		if (len > myText.length) {
			len = myText.length;
		}
		
		System.arraycopy(newText, start, text, 0, len);
		
		endCharacter = len;
		cursorCharacter = len;
		markDirty();
	}
	
	/**
	 * Toggles cursorIsDrawn and draws a vertical line at the recorded cursor, three pixels shorter
	 * than the font height; paint calls it again when cursorIsDrawn is set and no full redraw is
	 * forced.
	 */
	public void showSelected(GX g) {
		if (cursorX != -1) {
			cursorIsDrawn = !cursorIsDrawn;
			g.setDrawMode(8);
			
			int h = 0;
			
			if (font == null) {
				h = g.getFont().textHeight();
			} else {
				h = font.textHeight();
			}
			h -= 3;
			g.line(cursorX, cursorY, cursorX, cursorY + h);
		}
	}
	
	public void paint(GX g, boolean forceRedraw) {
		interrupted = false;
		
		if (forceRedraw) {
			cursorIsDrawn = false;
		} else {
			if (cursorIsDrawn) {
				showSelected(g);
			}
		}
		
		Font f = g.getFont();
		byte[] text = myText;
		
		g.setDrawMode(16);
		g.drawRect(0, 0, width, height);
		g.moveTo(TEXT_BOX_MARGIN, TEXT_BOX_MARGIN);
		dx = 0;
		dy = 0;
		
		int mark = 0;
		int c;
		boolean forceLineFeed;
		int localEndChar = endCharacter;
		
		// Runs one step past the end, with c 0, so the final word is flushed.
		for(int i = 0; i <= localEndChar; i++) {
			if (interrupted)
				break;
			
			c = (i < localEndChar) ? (char)text[i] : 0;
			
			if ( (c == '\n') || (c == ' ') || (i == localEndChar) ) {
				// Wraps before a word that would cross the right edge: dx 40 plus a 15-pixel word
				// exceeds a width of 50.
				forceLineFeed = ( ( dx + f.textWidth(text, mark, i - mark) ) > width );
				
				if (forceLineFeed) {
					dy += f.getHeight();
					g.moveTo(TEXT_BOX_MARGIN, TEXT_BOX_MARGIN+dy);
				}
				
				// Records the cursor coordinates when the cursor falls inside the current word.
				if ((this.cursorCharacter >= mark) && (this.cursorCharacter <= i)) {
					// the cursor is in this range
					cursorX = g.getCurrentX() + f.textWidth(text, mark, this.cursorCharacter - mark);
					cursorY = g.getCurrentY();
				}
				
				// A trailing space is printed with its word; a newline is not.
				g.print(text, mark, (c == ' ') ? i - mark + 1 : i - mark);
				
				if (!forceLineFeed && c == '\n') {
					dy += f.getHeight();
					g.moveTo(TEXT_BOX_MARGIN, TEXT_BOX_MARGIN+dy);
				}
				
				dx = g.getCurrentX();
				mark = i + 1;
				
				if (dy >= height) {
					return;
				}
			}
		}
	}
}
