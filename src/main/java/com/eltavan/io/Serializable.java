package com.eltavan.io;

/**
 * Not java.io.Serializable. getClassName is checksummed by ObjectOutputStream to tag each record.
 */
public interface Serializable {
	/**
	 * Write the class contents to an object stream
	 * @param objectStream
	 */
	void writeObject(ObjectOutputStream objectStream);
	/**
	 * Return a unique classname
	 */
	String getClassName();
}
