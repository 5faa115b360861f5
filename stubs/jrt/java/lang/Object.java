// Stand-in for the uVM chip's Java runtime (the build stores it under com/eltavan/jrt/ in uvm.jar): members the kit's programs call.
package java.lang;

public class Object {

	public Object() {
	}

	public boolean equals(Object o) {
		return this == o;
	}
}
