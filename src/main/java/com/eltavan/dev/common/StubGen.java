/*
 * Rewrites a class file in place, giving each non-abstract method a placeholder body while keeping
 * its signature. main passes the first argument as the file path. Interfaces are written back
 * unchanged, and failures are printed rather than thrown.
 */
package com.eltavan.dev.common;

import org.apache.bcel.classfile.Attribute;
import org.apache.bcel.classfile.ClassParser;
import org.apache.bcel.classfile.Code;
import org.apache.bcel.classfile.CodeException;
import org.apache.bcel.classfile.JavaClass;
import org.apache.bcel.classfile.Method;

public class StubGen {

	private static void stubOut(String classFile) {
		System.out.println("Stubbing - " + classFile);
		try {

			JavaClass cl = new ClassParser(classFile).parse();
			if (!cl.isInterface()) {
				Method[] m = cl.getMethods();
				for (int i = 0; i < m.length; i++) {
					Method meth = m[i];

					if (meth.isAbstract()){
						System.out.println(" Skipped Abstract Method");
					} else{
						Code c = meth.getCode();
						// Each body becomes 26 zero bytes with no exception handlers and no code
						// attributes.
						c.setCode(new byte[26]);
						c.setExceptionTable(new CodeException[0]);
						c.setAttributes(new Attribute[0]);
					}

				}
			}else
				System.out.println(" Skipped as is IsInterface");
			cl.dump(classFile);

		} catch (Exception e) {
			System.out.print(e.toString());
		}
	}

	public static void main(String[] args) {

		stubOut(args[0]);
	}
}
