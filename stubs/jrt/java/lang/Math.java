// Stand-in for the uVM chip's Java runtime (the build stores it under com/eltavan/jrt/ in uvm.jar): members the kit's programs call.
package java.lang;

public final class Math {

	private Math() {
	}

	public static int abs(int a) {
		return (a < 0) ? -a : a;
	}

	public static int min(int a, int b) {
		return (a <= b) ? a : b;
	}

	public static int max(int a, int b) {
		return (a >= b) ? a : b;
	}
}
