package com.eltavan.driver.display.seg7;

/**
 * Segment patterns use bit 0 for the decimal point ('.' is 0x01); MAX7221.display shifts that bit
 * out.
 */
public class Seg7 {
	/**
	 * Convert a character into an 8 bit representation of
	 * segments on the 7Seg Common Anode Display
	 * 
	 * A = Port4		MASK1
	 * B = Port5		MASK2
	 * C = Port6		MASK3
	 * D = Port1		MASK4
	 * E = Port2		MASK5
	 * F = Port3		MASK6
	 * G = Port0		MASK7
	 * DP = Port7		MASK8
	 * 
	 * In the standard port format, the internal bit to external 
	 * PINS have a different ordering where internal bit 4 is 
	 * located on Port6 and external bit 3 is located on Port1 etc.
	 * 
	 * @param c - Character to format
	 * @return Encoded segment value
	 */
	public static int getSeg7(char c) {
		// Characters without a case return 0, which lights no segment.
		int seg7Value = 0x00;
		
	
		switch(c)
		{
		case '_':
			seg7Value = 0x10;
			break;
		case '(':
			seg7Value = 0x1a;
			break;
		case ')':
			seg7Value = 0x32;
			break;
		case '.':
			seg7Value = 0x01;
			break;
		case '+':
			seg7Value = 0x62;
			break;
		case '-':
			seg7Value = 0x02;
			break;
		case '0':
			seg7Value = 0xfc;
			break;
		case '1':
			seg7Value = 0x60;
			break;
		case '2':
			seg7Value = 0xda;
			break;
		case '3':
			seg7Value = 0xf2;
			break;
		case '4':
			seg7Value = 0x66;
			break;
		case '5':
			seg7Value = 0xb6;
			break;
		case '6':
			seg7Value = 0xbe;
			break;
		case '7':
			seg7Value = 0xe4;
			break;
		case '8':
			seg7Value = 0xfe;
			break;
		case '9':
			seg7Value = 0xf6;
			break;
			
			
		// Letters ignore case. Some share a digit's pattern and cannot be told apart: 'S' matches
		// '5' and 'I' matches '1'.
		case 'A':
		case 'a':
			seg7Value = 0xee;
			break;
		case 'B':
		case 'b':
			seg7Value = 0x3e;
			break;
		case 'C':
		case 'c':
			seg7Value = 0x9c;
			break;
		case 'D':
		case 'd':
			seg7Value = 0x7a;
			break;
		case 'E':
		case 'e':
			seg7Value = 0x9e;
			break;
		case 'F':
		case 'f':
			seg7Value = 0x8e;
			break;
		case 'G':
		case 'g':
			seg7Value = 0xbc;
			break;
		case 'H':
		case 'h':
			seg7Value = 0x6e;
			break;
		case 'I':
		case 'i':
			seg7Value = 0x60;
			break;
		case 'J':
		case 'j':
			seg7Value = 0x78;
			break;
		case 'K':
		case 'k':
			seg7Value = 0x5e;
			break;
		case 'L':
		case 'l':
			seg7Value = 0x06;
			break;
		case 'M':
		case 'm':
			seg7Value = 0xaa;
			break;
		case 'N':
		case 'n':
			seg7Value = 0x2a;
			break;
		case 'O':
		case 'o':
			seg7Value = 0x3a;
			break;
		case 'P':
		case 'p':
			seg7Value = 0xce;
			break;
		case 'Q':
		case 'q':
			seg7Value = 0xe6;
			break;
		case 'R':
		case 'r':
			seg7Value = 0x0a;
			break;
		case 'S':
		case 's':
			seg7Value = 0xb6;
			break;
		case 'T':
		case 't':
			seg7Value = 0x8c;
			break;
		case 'U':
		case 'u':
			seg7Value = 0x7c;
			break;
		case 'V':
		case 'v':
			seg7Value = 0x7e;
			break;
		case 'W':
		case 'w':
			seg7Value = 0xd8;
			break;
		case 'X':
		case 'x':
			seg7Value = 0x07;
			break;
		case 'Y':
		case 'y':
			seg7Value = 0x76;
			break;
		case 'Z':
		case 'z':
			seg7Value = 0x92;
			break;
			
		}
		
		// Always within 0 to 0xff.
		return seg7Value;
		
	}
}
