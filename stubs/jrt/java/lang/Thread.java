// Stand-in for the uVM chip's Java runtime (the build stores it under com/eltavan/jrt/ in uvm.jar): members the kit's programs call.
package java.lang;

public class Thread implements Runnable {

	private Runnable target;

	public Thread() {
	}

	public Thread(Runnable target) {
		this.target = target;
	}

	public void run() {
		if (target != null) {
			target.run();
		}
	}

	public native void start();

	public static native void sleep(long millis);

	public static native void yield();
}
