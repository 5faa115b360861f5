/**
 * Passes its command-line arguments unchanged to com.eltavan.dev.uvmp.uvmp.main.
 */
public class uvmp {
	public static void main(String[] args) {
		com.eltavan.dev.uvmp.uvmp.main(args);
	}
}
