/*
 * Serializes an object graph breadth-first: writeObject queues the root, then for each queued
 * object writes a checksum of its class name followed by its contents, either a String's reversed
 * bytes or whatever the object's own writeObject emits through the write methods here.
 * write(Object) records a TreeMap entry and queues the referenced object unless it is already
 * queued or written. pos counts positions within the current object, and I/O failures set error
 * instead of throwing.
 */
package com.eltavan.io;

import com.eltavan.net.protocol.lite.CheckSum;

import java.io.OutputStream;
import java.util.Vector;

/**
 * Writes Serializable objects and strings, plus the objects they reference, to a stream.
 *
 */
public class ObjectOutputStream extends OutputStream {
	private Vector objectTree = new Vector();
	private Vector toDo = new Vector();
	/**
	 * One entry per reference written, holding the referring object, the referenced object and the
	 * referrer's pos at that moment.
	 */
	private Vector map = new Vector();
	
	OutputStream out;
	int pos;
	private boolean error;
	Serializable currentObject;
	public ObjectOutputStream(OutputStream out) {
		this.out=out;
	}
	
	class TreeMap {
		Object mapFrom;
		Object mapTo;
		int mapIndex;
		public TreeMap(Object mapFrom,Object mapTo,int mapIndex) {
			this.mapFrom=mapFrom;
			this.mapTo=mapTo;
			this.mapIndex=mapIndex;
		}
	}
	
	public void write(int val) {
		try {
			// Writes the low 16 bits big-endian: 0x1234 emits 0x12 then 0x34 and advances pos by
			// 2.
			out.write((val>>8) & 0xFF);
			out.write(val & 0xFF);
			pos=pos+2;
		} catch (Exception x) {
			error=true;
		}
	}
	
	public void write(long val) {
		try {
			out.write((int)((val>>24) & 0xFF));
			out.write((int)((val>>16) & 0xFF));
			out.write((int)((val>>8) & 0xFF));
			out.write((int)(val & 0xFF));
			pos=pos+4;
		} catch (Exception x) {
			error=true;
		}
	}
	
	public void write(boolean val) {
		try {
			if (val) {
				out.write(1);
			} else {
				// False is encoded as 2, not 0.
				out.write(2);
			}
			pos=pos+1;
		} catch (Exception x) {
			error=true;
		}
	}
	
	public void write(byte b) {
		try {
			out.write(b);
			pos=pos+1;
		} catch (Exception x) {
			error=true;
		}
	}
	
	public void write(Object val) {
		if (val!=null) {
			if (!toDo.contains(val) && !objectTree.contains(val)) {
				toDo.addElement(val);
			}
			map.addElement(new TreeMap(currentObject,val,pos));
		}
		pos=pos+1;
	}
	
	private void encodeName(String className) {
		write(CheckSum.computeCheckSum(className));
	}
	
	private void encodeString(String string) {
		byte[] stringBytes=string.getBytes();
		int len = string.length();
		// The header is write(0) then write(len), two bytes each via write(int); the bytes follow
		// last to first.
		write(0);
		write(len);
		for (int i=0;i<len;i++) {
			write(stringBytes[(len-i)-1]);
		}
	}
	
	public void writeObject(Object object) {
		objectTree.removeAllElements();
		toDo.addElement(object);
		try {
			while (toDo.size()!=0) {
				Object o = toDo.elementAt(0);
				toDo.removeElementAt(0);
				objectTree.addElement(o);
				pos=0;
				if (o instanceof String) {
					encodeName("java.lang.String");
					encodeString((String)o);
				} else {
					currentObject=(Serializable)o;
					encodeName(currentObject.getClassName());
					pos=pos+1;
					currentObject.writeObject(this);
				}
			}
		} catch (Exception x) {
			System.out.println("Error");
			System.out.println(x.toString());
		}
	}
}
