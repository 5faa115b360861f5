// Stand-in for the uVM chip's Java runtime (the build stores it under com/eltavan/jrt/ in uvm.jar): members the kit's programs call.
package java.util;

public class Vector {

	protected Object[] elementData = new Object[10];
	protected int elementCount;

	public Vector() {
	}

	public int size() {
		return elementCount;
	}

	public Object elementAt(int index) {
		// Unlike java.util.Vector, index is not checked against size(), so an index past size()
		// but within capacity gives null instead of throwing.
		return elementData[index];
	}

	public void addElement(Object o) {
		if (elementCount == elementData.length) {
			Object[] grown = new Object[elementCount * 2];
			System.arraycopy(elementData, 0, grown, 0, elementCount);
			elementData = grown;
		}
		elementData[elementCount++] = o;
	}

	public int indexOf(Object o) {
		for (int i = 0; i < elementCount; i++) {
			if (o == null ? elementData[i] == null : o.equals(elementData[i])) {
				return i;
			}
		}
		return -1;
	}

	public boolean contains(Object o) {
		return indexOf(o) >= 0;
	}

	public boolean removeElement(Object o) {
		int i = indexOf(o);
		if (i < 0) {
			return false;
		}
		System.arraycopy(elementData, i + 1, elementData, i, elementCount - i - 1);
		elementData[--elementCount] = null;
		return true;
	}

	public Enumeration elements() {
		return new Enumeration() {
			int next = 0;

			public boolean hasMoreElements() {
				return next < elementCount;
			}

			public Object nextElement() {
				return elementAt(next++);
			}
		};
	}
}
