/*
 * Renders wiki-style markup from a byte range and turns capitalised multi-part words into
 * clickable links. paint copies bytes into lineData until it meets a newline, a run of two or
 * three single quotes, a pair of double quotes, a full buffer or the end of the data. It then
 * hands the segment to renderStateChange under the state in effect while it was collected, and
 * switches state. printNormal adds Hyperlinks to myHyperlinks, which PointerClicked hit-tests,
 * sending each hit link's getLink value to the listener.
 */
package com.eltavan.gui;

import com.eltavan.apt.PointerEvent;
import com.eltavan.gui.event.ActionEvent;
import com.eltavan.gui.event.ActionListener;

import java.util.Enumeration;
import java.util.Vector;

public class WikiView extends ActionComponent {
	private static final int MAX_LINE_CHARS = 150;
	static int thisRowHeight;
	private static final int STATE_HEADER_2 = 1;
	private static final int STATE_HEADER_1 = 2;
	private static final int STATE_LIST = 3;
	private static final int STATE_FIXED_WITH = 4;
	private static final int STATE_HORIZONTAL = 5;
	private static final int STATE_NORMAL_LINE = 6;
	private static final int STATE_NEW_LINE = 7;
	private static final int STATE_NORMAL_TEXT = 8;
	private static final int STATE_BOLD = 9;
	private static final int STATE_ITALIC = 10;
	private static final int STATE_LITERALMODE = 11;
	private static final int WIKI_PTY_SUMMARY = 0;
	private static final int TEXT_BOX_MARGIN = 2;
	
	private int currentX;
	private int currentY;
	int myRowHeight;
	String myRomData;
	byte[] myRamData;
	private Vector myHyperlinks;
	int myStart;
	int myLen;
	byte prevNormal;
	byte[] lineData;
	byte[] StreamData;
	byte prevPrev;
	byte prevChar;
	byte current;
	int streamPos;
	int pos;
	
	public WikiView(ActionListener actionListener) {
		super("wikiview", actionListener);
	}
	
	public void setText(byte[] textData) {
		myRamData = textData;
		myStart = 0;
		myLen = textData.length;
		markDirty();
	}
	
	/**
	 * Only len bytes from startPos are rendered; the array reference is stored as given.
	 */
	public void setText(byte[] textData, int startPos, int len) {
		myRamData = textData;
		myStart = startPos;
		myLen = len;
		markDirty();
	}
	
	public void PointerClicked(PointerEvent e) {
		if (actionListener != null) {
			int x = e.getX();
			int y = e.getY();
			
			if (myHyperlinks != null) {
				Hyperlink link;
				
				// Every link whose area contains the point fires its own event; links exist only
				// after a paint.
				for( Enumeration hyperlinks = myHyperlinks.elements() ; hyperlinks.hasMoreElements() ; ) {
					link = (Hyperlink)hyperlinks.nextElement();
					
					if (link.hit(x, y)) {
						actionListener.actionPerformed(new ActionEvent(this, link.getLink()));
					}
				}
			}
		}
	}
	
	private void printHeader(GX g, byte[] data, int len) {
		int startPos = 0;
		
		// "!!" selects the second header font and skips both marks; a single '!' selects the first
		// and skips one.
		if (data[1] == '!') {
			g.setFont( Font.fontHeader2 );
			startPos = 2;
		} else {
			g.setFont( Font.fontHeader1 );
			startPos = 1;
		}
		int i;
		i = startPos;
		
		while(i < len) {
			// Uppercases ASCII letters in place by clearing bit 0x20, so 'a' becomes 'A'.
			if (data[i] >= 'a' && data[i] <= 'z')
				data[i] &= 0xdf;
			i++;
		}
		g.print(data, startPos, len - startPos );
		g.setFont( Font.fontNormal );
	}
	
	private void printList(GX g, byte[] data, int pos) {
		
	}
	
	private void printFixedWidth(GX g, byte[] data, int pos) {
		
	}
	
	private void printHorizontalLine(GX g, byte[] data, int pos) {
		
	}
	
	private void printNormal(GX g, byte[] data, int pos) {
		int i, markNormal, isValidPascal, startPascal;
		byte c;
		g.setFont( Font.fontNormal );
		isValidPascal = 0;
		startPascal = -1;
		markNormal = 0;
		prevNormal = ' ';
		
		for(i = 0; i < pos; i++) {
			c = data[i];
			
			if (startPascal == -1) {
				// prevNormal stays ' ' throughout this loop, so any uppercase letter starts a
				// candidate while none is open.
				if ((prevNormal == ' ') && (c >= 'A' && c <= 'Z')) {
					isValidPascal = 0;
					startPascal = i;
				}
			} else {
				// isValidPascal is a bit pattern: a lowercase letter sets bit 0 and a later
				// uppercase letter shifts it up. "WikiPage" ends at 3 and becomes a link, while
				// "Wiki" ends at 1 and "WIKI" at 0, so neither does.
				if ( c >= 'A' && c <= 'Z' ) {
					isValidPascal <<= 1;
				} else if ( c >= 'a' && c <= 'z' ) {
					isValidPascal |= 0x1;
				} else {
					// Only '.', '\r' or ' ' completes a link; any other non-letter drops the
					// candidate.
					if ( ( (c == '.') || (c == '\r') || (c == ' ') || (pos == (i-1)) ) && isValidPascal > 1 ) {
						
						if (startPascal > 0) {
							g.print(data, markNormal, startPascal - markNormal - 1);
						}
						
						// print the PascalCase word as a hyperlink
						g.setFont(Font.fontHyperlink);
						
						// The link is built before the word is printed and updateRect runs after,
						// so it gets the graphics state on both sides of the word.
						Hyperlink link = new Hyperlink(data, g, startPascal, (i - startPascal));
						myHyperlinks.addElement(link);
						g.print(data, startPascal, (i - startPascal));
						link.updateRect(g);
						g.setFont(Font.fontNormal);
						markNormal = i + 1;
					}
					
					startPascal = -1;
				}
			}
		}
		
		// Flushes the rest; a candidate still open at the end prints as plain text.
		g.print(data, markNormal, pos - markNormal);
	}
	
	private void printBold(GX g, byte[] data, int pos) {
		g.setFont( Font.fontBold );
		g.print(data, 0, pos);
	}
	
	private void printItalic(GX g, byte[] data, int pos) {
		g.setFont( Font.fontItalic );
		g.print(data, 0, pos);
	}
	
	
	private void printWikiSummary(GX g, byte[] data, int pos) {
		
	}
	
	/**
	 * Scans to the end of the whole array rather than the myStart/myLen range; returns -1 if the
	 * byte is absent.
	 */
	private int findNext(byte[] text, int pos, byte find) {
		int len = text.length;
		
		for(int i = pos; i < len; i++) {
			if (text[i] == find) {
				return i;
			}
		}
		return -1;
	}
	
	private void renderStateChange(GX g, int state, byte[] lineData, int pos) {
		switch (state) {
			case STATE_NEW_LINE:{
				// Segments collected in STATE_NEW_LINE are styled by their first byte; in other
				// states '!' is ordinary text.
				switch (lineData[0]) {
					case '!':
						printHeader(g, lineData, pos );
						break;
					case ' ':
						printFixedWidth(g, lineData, pos );
						break;
					case '\t':
						printList(g, lineData, pos );
						break;
					case '-':
						printHorizontalLine(g, lineData, pos );
						break;
					default:
						printNormal(g, lineData, pos );
				}
				break;
			}
			case STATE_NORMAL_TEXT:{
				printNormal(g, lineData, pos);
			break;}
			case STATE_BOLD:{
				printBold(g, lineData, pos);
			break;}
			case STATE_ITALIC:{
				printItalic(g, lineData, pos);
		break;}
			// Literal text uses the normal font without link detection.
			case STATE_LITERALMODE:{
				g.setFont( Font.fontNormal );
				g.print(lineData, 0, pos);
			break;}
		}
	}
	
	public void paint(GX g, boolean forceRedraw) {
		g.setCurrentX(0);
		g.setCurrentY(0);
		
		// Links are rebuilt on every paint, so clicks match the last drawn layout.
		myHyperlinks = new Vector<>();
		g.setDrawColor(Color.BLACK);
		g.setDrawMode(16);
		lineData = new byte[MAX_LINE_CHARS];
		StreamData = myRamData;
		pos = 0;
		streamPos = myStart;
		int end = myStart + myLen;
		prevPrev = 0;
		current = 0;
		prevChar = ' ';
		int newState = 0;
		int state = STATE_NEW_LINE;
		
		while (streamPos < end) {
			prevPrev = prevChar;
			prevChar = current;
			current = StreamData[streamPos++];
			
			// Each byte is stored before it is inspected, so markup bytes are removed by stepping
			// pos back.
			lineData[pos++] = current;
			
			if (pos < MAX_LINE_CHARS) {
				switch (current) {
					case '\n':
						newState = STATE_NEW_LINE;
						break;
					case '\'':       // ''' toggles bold, '' toggles italic
						if (streamPos < end && StreamData[streamPos] == '\'') {
							if (streamPos + 1 < end && StreamData[streamPos+1] == '\'') {
								// Drops the stored quote and skips the next two; a run of three
								// toggles bold, a run of two toggles italic, and a lone quote
								// stays text.
								pos--;
								streamPos += 2;
								
								if (state == STATE_BOLD) {
									newState = STATE_NORMAL_TEXT;
								} else {
									newState = STATE_BOLD;
								}
							} else {
								streamPos++;
								pos--;
								
								if (state == STATE_ITALIC) {
									newState = STATE_NORMAL_TEXT;
								} else {
									newState = STATE_ITALIC;
								}
							}
						}
						break;
					case '"':       // "" toggles literal mode
						// Both quotes must lie in the current segment, because prevChar is reset
						// to 0 after each flush; pos -= 2 removes both.
						if (prevChar == '"') {
							if (state == STATE_LITERALMODE) {
								newState = STATE_NORMAL_TEXT;
							} else {
								newState = STATE_LITERALMODE;
							}
							
							pos -= 2;
						}
						break;
				}
			} else {
				// After 150 bytes the full buffer is flushed as if a newline had ended it.
				newState = STATE_NEW_LINE;
			}
			
			// The end of the data forces a final flush.
			if (newState == 0 && streamPos == end) {
				newState = STATE_NEW_LINE;
			}
			
			if (newState != 0) {
				// Renders with the old state: for "Hi '''Bob''' x", "Hi " is flushed as a new-line
				// segment, "Bob" in bold, then " x" as normal text.
				renderStateChange(g, state, lineData, pos);
				pos = 0;
				state = newState;
				newState = 0;
				prevPrev = 0;
				prevChar = 0;
			}
			
			
		}
	}
}
