package com.eltavan.dev.util;

import java.io.FileInputStream;

/**
 * Converts comma or newline separated integer files, or raw file bytes, into escaped Java string
 * literal text, two input values per 16-bit char.
 */
public class UnicodeStrings {

    /**
     * Reads a file of integers into an array.
     * <p/>
     * The numbers are separated by commas or newlines and searched from the start of
     * the file.
     *
     * @param filename The name of the file to read
     * @param size     The expected number of integer elements in the file
     * @return An array of integers found in the file
     */
    public static int[] readCSV (String filename, int size) {
        int c;
        int pos  = 0;
        int[] elts = new int[size];
        int elt = 0;
        try {
            FileInputStream fin = new FileInputStream(filename);
            while (pos < size) {
                c = fin.read();
                if (c == -1) break;
                if ((c != ',') && (c != '\n')) {
                    // Only decimal digits add to the value and any other byte is skipped, so "1 2"
                    // reads as 12.
                    if ((c >= '0') && (c <= '9')) elt = (elt * 10) + (c - '0');
                    continue;
                }
                // A value is stored only when a separator follows it, so a final number with no
                // trailing comma or newline is not stored, and ",," stores a 0.
                elts[pos++] = elt;
                elt = 0;
            }
            return elts;
        } catch (Exception e) { }
        // After an exception the partly filled array is returned, with unread slots left at 0.
        return elts;
    }

    /**
     * Reads a file of comma or newline separated numbers and packs pairs of them
     * into the characters of an escaped unicode string.
     *
     * @param filename The name of the file to read
     * @param size     The expected number of bytes in the file
     * @return The escaped unicode string, or null if reading failed
     */
    public static String createPackedFromCSVFile (String filename, int size) {
        int c;
        size = size/2; // parse size x bytes as size/2 16-bit doublets into size/2/2 elements
        char elt = 0;
        int pos  = 0;
        char[] elts = new char[size/2];
        boolean lsb = true;
        try {
            FileInputStream fin = new FileInputStream(filename);
            while (pos < size) {
                c = fin.read();
                if ((c != ',') && (c != '\n')) {
                    if ((c >= '0') && (c <= '9')) elt = (char) ((elt * 10) + c);
                    continue;
                }
            	// Values alternate between the low byte and the high byte of one char, with the
            	// first of each pair in the low byte.
            	if (lsb) {
            		elts[pos] = elt;
            	} else {
            		elts[pos] |= (elt << 8);
            		pos++;
            	}
            	lsb = !lsb;
            	elt = 0;
            }
        } catch (Exception e) {
        	return null;
        }
        return (createUnicodeString(elts,elts.length)) ;
    }

	    /**
	     * Reads a file of filename into a packed string ready to be inserted in a java string source code file
	     *
	     * @param filename The name of the file to read
	     * @return The escaped unicode string, or "" if reading failed
	     */
	    public static String createPacked (String filename) {
	    	try {
	    		FileInputStream fin = new FileInputStream(filename);
	    		// A single read of up to 100000 bytes, so only that much of the file is packed. An
	    		// empty file makes read return -1, the array size becomes negative, and the catch
	    		// returns "".
	    		byte[] image = new byte[100000];
	    		int len = fin.read(image);
	    		int[] intImage = new int[len];
	    		// Java bytes are signed, so the mask maps them to 0..255, for example (byte)0xF0 =
	    		// -16 becomes 240.
	    		for (int i=0; i<len; i++) intImage[i] = (int) image[i]&0xFF;
	    		return createPacked(intImage);
	    	} catch (Exception e) {
	    		return "";
	    	}
	    }
	
		public static void main(String[] argv) {
			System.out.println(createPacked(argv[0]));
		}

	    public static String createPacked (int[] intArray) {
	    	int len = intArray.length/2;
	    	int alignedLen = intArray.length;
	    	// An odd count rounds up, so 5 values give 3 chars and the last char holds only the
	    	// fifth value.
	    	if ((alignedLen&1)==1)  len++;
	    	char pack[] = new char[len];
	    	for (int i=0; i < len; i++) {
	    		if (2*i+1 < alignedLen) {
	    			pack[i] = (char) ((intArray[2*i])+(intArray[2*i+1]<<8));
	    		} else {
	    			pack[i] = (char) intArray[2*i];
	    		}
	    	}
	    	return (createUnicodeString(pack,len));
	    }

		/**
		 * Five zeros are put in front of the hex digits and the rightmost digits are kept, so 0xA
		 * with 4 digits gives "000A". Wider values keep only their low digits.
		 */
		private static String getNdigitHEX(int i, int digits) {
			final String hexString ="00000";
			String hexVal = 
				(new StringBuffer(hexString).append(Integer.toHexString(i).toUpperCase())).toString();
			return hexVal.substring(hexVal.length()-digits);
		}

	    public static String createUnicodeString (int hex[], int len) {
	    	char[] chex = new char[len];
	    	// The cast keeps only the low 16 bits of each int.
	    	for (int i=0; i<len; i++) chex[i] = (char) hex[i];
	    	return (createUnicodeString(chex,len));
	    }
		
	    public static String createUnicodeString (char hex[], int len) {
	    	String unicode = "";
	    	for (int i=0; i<len; i++) {
	    		switch (hex[i]) {
	        	case '\\' : unicode += "\\\\"; break;
	        	case '\"' : unicode += "\\\""; break;
	        	case '\'' : unicode += "\\'"; break;
	        	case '\n' : unicode += "\\n"; break;
	        	case '\b' : unicode += "\\b"; break;
	        	case '\f' : unicode += "\\f"; break;
	        	case '\r' : unicode += "\\r"; break;
	        	case '\t' : unicode += "\\t"; break;
	    			default: 
	    			unicode += ("\\u"+getNdigitHEX(hex[i],4));
	    		}
	    	}
	    	return unicode;
	    }

}
