package com.eltavan.apt;

public class KeyEvent extends EventObject {

	/** Special Keyboard Codes that can be used with the keyCode field */
	public static final int KEY_BACKSPACE  = 0x000b; /* VK_BACK_SPACE */
	/**
	 * All codes are below 0x80, so they keep their value when cast to the signed byte keyCode and
	 * still match the cases in getKeyName.
	 */
	public static final int KEY_TAB        = 0x0009; /* VK_TAB        */
	public static final int KEY_RETURN     = 0x000d; /* VK_ENTER      */
	public static final int KEY_LINEFEED   = 0x000a; /* VK_ENTER      */
	public static final int KEY_SPACE      = 0x0020; /* VK_SPACE      */
	public static final int KEY_INSERT     = 0x0070; /* VK_INSERT     */
	public static final int KEY_HOME       = 0x006c; /* VK_HOME       */
	public static final int KEY_PAGE_UP    = 0x007d; /* VK_PAGE_UP    */
	public static final int KEY_DELETE     = 0x0071; /* VK_DELETE     */
	public static final int KEY_END        = 0x0069; /* VK_END        */
	public static final int KEY_PAGE_DOWN  = 0x007a; /* VK_PAGE_DOWN  */
	public static final int KEY_ARROWUP    = 0x0075; /* VK_UP         */
	public static final int KEY_ARROWLEFT  = 0x006b; /* VK_LEFT       */
	public static final int KEY_ARROWDOWN  = 0x0072; /* VK_DOWN       */
	public static final int KEY_ARROWRIGHT = 0x0074; /* VK_RIGHT      */

	/**
	 * A 16 bit integer representing the character typed.
	 */
	public char character;

	/**
	 * A 8-bit integer representing the keyCode. The values
	 * of parameter can be any of the standard keys listen in
	 * the above table. If the value is 0, then the key is assumed to
	 * a be a direct ASCII key not listed in the above table.
	 */
	public byte keyCode;

	/**
	 * State mask. A bit mask indicating the state of alt, ctrl, and shift keys.
	 */
	public byte stateMask;

	/**
	 * keyCode becomes (byte)0xff, which is -1, and stateMask also becomes -1, so getKeyName
	 * returns "Unknown" for events made this way.
	 */
	public KeyEvent(char character) {
		this.character = character;
		this.keyCode = (byte) 0xff;
		this.stateMask = -1;
	}

	/**
	 * Only the low 8 bits of keyCode and stateMask are kept, so 0x1ff is stored as -1.
	 */
	public KeyEvent(char character, int keyCode, int stateMask) {
		this.character = character;
		this.keyCode   = (byte) keyCode;
		this.stateMask = (byte) stateMask;
	}
	
	/**
	 * This method is not a clone method as KeyEvent does not implement Cloneable
	 * @return a copy of this KeyEvent
	 */
	public KeyEvent copy() {
		// The byte fields widen to int and narrow back unchanged, so the copy matches the original
		// in all three fields.
		return new KeyEvent(character,keyCode,stateMask);
	}
	
	public boolean isEqual(KeyEvent k) {
		// stateMask is not compared, so the same key with different modifiers counts as equal. k
		// must not be null.
		if((this.character == k.character) && (this.keyCode == k.keyCode))
			return true;
		else 
			return false;
	}

	public String getKeyName() {

		// A keyCode of 0 marks a plain character, which comes back as a one-character string.
		if(keyCode == 0) {
			return new String(new char[] { character });
		}

		switch (keyCode) {
			/* Special key names */
			case KEY_BACKSPACE : return "{BACKSPACE}";
			case KEY_TAB       : return "{TAB}";
			case KEY_RETURN    : return "{RETURN}";
			case KEY_LINEFEED  : return "{LINEFEED}";
			case KEY_SPACE     : return "{SPACE}";
			case KEY_INSERT    : return "{INSERT}";
			case KEY_HOME      : return "{HOME}";
			case KEY_PAGE_UP   : return "{PAGE-UP}";
			case KEY_DELETE    : return "{DELETE}";
			case KEY_END       : return "{END}";
			case KEY_PAGE_DOWN : return "{PAGE-DOWN}";
			case KEY_ARROWUP   : return "{ARROW-UP}";
			case KEY_ARROWLEFT : return "{ARROW-LEFT}";
			case KEY_ARROWDOWN : return "{ARROW-DOWN}";
			case KEY_ARROWRIGHT: return "{ARROW-RIGHT}";
		}

		// Reached for any keyCode that is neither 0 nor a listed code.
		return "Unknown";
	}
}
