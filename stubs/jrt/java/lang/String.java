// Stand-in for the uVM chip's Java runtime (the build stores it under com/eltavan/jrt/ in uvm.jar): members the kit's programs call.
package java.lang;

public final class String {

	private final char[] value;

	public String(char[] chars) {
		value = new char[chars.length];
		for (int i = 0; i < chars.length; i++) {
			value[i] = chars[i];
		}
	}

	/**
	 * Each byte becomes the char of its unsigned value, unlike java.lang.String, which decodes by
	 * the default charset.
	 */
	public String(byte[] bytes) {
		value = new char[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			value[i] = (char) (bytes[i] & 0xFF);
		}
	}

	public int length() {
		return value.length;
	}

	public char charAt(int index) {
		if (index < 0 || index >= value.length) {
			throw new StringIndexOutOfBoundsException();
		}
		return value[index];
	}

	public String substring(int begin, int end) {
		if (begin < 0 || end > value.length || begin > end) {
			throw new StringIndexOutOfBoundsException();
		}
		char[] chars = new char[end - begin];
		for (int i = begin; i < end; i++) {
			chars[i - begin] = value[i];
		}
		return new String(chars);
	}

	/**
	 * Keeps the low eight bits of each char, unlike java.lang.String, which encodes by the default
	 * charset.
	 */
	public byte[] getBytes() {
		byte[] bytes = new byte[value.length];
		for (int i = 0; i < value.length; i++) {
			bytes[i] = (byte) value[i];
		}
		return bytes;
	}

	public boolean equals(Object o) {
		if (!(o instanceof String)) {
			return false;
		}
		String s = (String) o;
		if (s.value.length != value.length) {
			return false;
		}
		for (int i = 0; i < value.length; i++) {
			if (s.value[i] != value[i]) {
				return false;
			}
		}
		return true;
	}

	public String toString() {
		return this;
	}

	public static String valueOf(int i) {
		return valueOf((long) i);
	}

	public static String valueOf(long l) {
		char[] digits = new char[20];
		int pos = digits.length;
		boolean negative = l < 0;
		do {
			int digit = (int) (l % 10);
			digits[--pos] = (char) ('0' + (negative ? -digit : digit));
			l = l / 10;
		} while (l != 0);
		if (negative) {
			digits[--pos] = '-';
		}
		char[] chars = new char[digits.length - pos];
		for (int i = 0; i < chars.length; i++) {
			chars[i] = digits[pos + i];
		}
		return new String(chars);
	}
}
