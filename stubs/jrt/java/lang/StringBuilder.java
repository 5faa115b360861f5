// Stand-in for the uVM chip's Java runtime (the build stores it under com/eltavan/jrt/ in uvm.jar): members the kit's programs call.
package java.lang;

public final class StringBuilder {

	private char[] value = new char[16];
	private int count;

	public StringBuilder() {
	}

	public StringBuilder(String s) {
		append(s);
	}

	/**
	 * A null s throws here, where Java appends "null".
	 */
	public StringBuilder append(String s) {
		if (count + s.length() > value.length) {
			char[] grown = new char[(count + s.length()) * 2];
			for (int i = 0; i < count; i++) {
				grown[i] = value[i];
			}
			value = grown;
		}
		for (int i = 0; i < s.length(); i++) {
			value[count++] = s.charAt(i);
		}
		return this;
	}

	public String toString() {
		char[] chars = new char[count];
		for (int i = 0; i < count; i++) {
			chars[i] = value[i];
		}
		return new String(chars);
	}
}
