// Stand-in for the uVM chip's Java runtime (the build stores it under com/eltavan/jrt/ in uvm.jar): members the kit's programs call.
package java.lang;

public class Throwable {

	private String message;

	public Throwable() {
	}

	public Throwable(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
