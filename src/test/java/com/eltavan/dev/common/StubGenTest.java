/*
 * Runs StubGen on a copy of a compiled class, then checks that the rewritten file still defines a
 * class of the same name and that every method body is emptied.
 */
package com.eltavan.dev.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.bcel.classfile.ClassParser;
import org.apache.bcel.classfile.JavaClass;
import org.apache.bcel.classfile.Method;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.eltavan.dev.util.UnicodeStrings;

public class StubGenTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void stubbedClassStillLoadsWithEmptiedMethods() throws Exception {
		// a class with loops, a try/catch, line numbers and local variable tables
		File file = new File(tmp.getRoot(), "UnicodeStrings.class");
		// The class file is read beside UnicodeStrings and copied to the temporary folder, so
		// StubGen overwrites the copy and not the one on the test class path.
		InputStream in = UnicodeStrings.class.getResourceAsStream("UnicodeStrings.class");
		Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();

		StubGen.main(new String[] { file.getPath() });

		final byte[] b = Files.readAllBytes(file.toPath());
		// A loader with no parent defines the bytes directly; with a null name, defineClass takes
		// the name from the bytes, so a malformed stub fails here.
		Class<?> c = new ClassLoader(null) {
			Class<?> define() {
				return defineClass(null, b, 0, b.length);
			}
		}.define();
		assertEquals(UnicodeStrings.class.getName(), c.getName());

		JavaClass jc = new ClassParser(file.getPath()).parse();
		Method[] m = jc.getMethods();
		for (int i = 0; i < m.length; i++) {
			// Each method's code must be 26 zero bytes, with no exception handlers left.
			assertArrayEquals(m[i].getName(), new byte[26], m[i].getCode().getCode());
			assertEquals(0, m[i].getCode().getExceptionTable().length);
		}
	}
}
