// Stand-in for the uVM chip's Java runtime (the build stores it under com/eltavan/jrt/ in uvm.jar): members the kit's programs call.
package java.util;

public class Stack extends Vector {

	public Stack() {
	}

	public Object push(Object o) {
		addElement(o);
		return o;
	}

	/**
	 * An empty stack throws ArrayIndexOutOfBoundsException here and leaves the count at -1, where
	 * Java throws EmptyStackException.
	 */
	public Object pop() {
		Object o = elementData[--elementCount];
		elementData[elementCount] = null;
		return o;
	}
}
