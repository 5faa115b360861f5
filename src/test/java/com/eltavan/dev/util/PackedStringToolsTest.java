/*
 * Runs three command-line tools that print Java string literals and captures what each prints.
 * Each printed literal is then compiled by the system Java compiler and its loaded value is
 * inspected. printedLines swaps System.out for one call and splits the output into lines, and
 * pasted turns one printed line into the String that javac makes of it. UnicodeStrings must pack a
 * file two bytes per char with the low byte first. Gen's string must be made of three length-led
 * parts, and BS2Util's last line must agree with the third column of its 128 table rows.
 */
package com.eltavan.dev.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.eltavan.compatibility.basicstamp.BS2Util;
import com.eltavan.visij.Gen;

/** UnicodeStrings (J8) and the two tools that print its literals, visij Gen and BS2Util (J10). */
public class PackedStringToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Lets each tool's main be handed to printedLines as a block that may throw.
	 */
	private interface Main {
		void run() throws Exception;
	}

	private static String[] printedLines(Main main) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// Autoflush and a fixed charset keep every byte the tool prints; the finally block puts
		// the old stream back even if main throws.
		System.setOut(new PrintStream(buf, true, "US-ASCII"));
		try {
			main.run();
		} finally {
			System.setOut(old);
		}
		// Splits on \n with an optional \r before it, so either line ending works; split drops
		// trailing empty strings, so one line ending in a newline gives length 1.
		return buf.toString("US-ASCII").split("\r?\n");
	}

	/** What javac makes of the printed text pasted between quotes. */
	private String pasted(String literal) throws Exception {
		File dir = tmp.newFolder();
		File src = new File(dir, "Lit.java");
		FileOutputStream out = new FileOutputStream(src);
		out.write(("public class Lit { public static final String S = \"" + literal + "\"; }").getBytes("US-ASCII"));
		out.close();
		// javac returns 0 only on success, so a literal with a wrong escape fails here.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), src.getPath()));
		// With a null parent, Lit is looked up in dir instead of on the test class path.
		URLClassLoader loader = new URLClassLoader(new URL[] { dir.toURI().toURL() }, null);
		return (String) loader.loadClass("Lit").getField("S").get(null);
	}

	@Test
	public void unicodeStringsLiteralGivesTheFileBytesBack() throws Exception {
		// every byte value, then pairs that pack to \n, \r, ", ' and \ and an odd byte at the end
		byte[] data = new byte[256 + 11];
		// Because 7 is odd, i * 7 + 3 modulo 256 reaches each byte value exactly once; for example
		// i = 0 gives 3 and i = 1 gives 10.
		for (int i = 0; i < 256; i++)
			data[i] = (byte) (i * 7 + 3);
		byte[] tail = { 0x0a, 0, 0x0d, 0, 0x22, 0, 0x27, 0, 0x5c, 0, 0x41 };
		System.arraycopy(tail, 0, data, 256, tail.length);
		final File file = tmp.newFile("image.bin");
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();

		String[] lines = printedLines(new Main() {
			public void run() {
				UnicodeStrings.main(new String[] { file.getPath() });
			}
		});
		assertEquals(1, lines.length);
		String s = pasted(lines[0]);
		// The last char holds the odd byte alone: 267 bytes give 134 chars.
		assertEquals((data.length + 1) / 2, s.length());
		// Byte i is in char i / 2, in the low 8 bits when i is even and the high 8 when odd; for
		// example the tail pair 0x0a, 0 must come back as char 0x000a.
		for (int i = 0; i < data.length; i++)
			assertEquals("byte " + i, data[i] & 0xff, (s.charAt(i / 2) >> (8 * (i % 2))) & 0xff);
	}

	@Test
	public void genPrintsASerialisedVisijProgram() throws Exception {
		String[] lines = printedLines(new Main() {
			public void run() {
				Gen.main(new String[0]);
			}
		});
		assertEquals(1, lines.length);
		String s = pasted(lines[0]);
		// services, pipes and components, each led by its length, fill the string
		int pos = 0;
		// Each part opens with a char holding its length, so pos steps over that char and then
		// over the part; ending exactly at s.length() shows nothing is missing or left over.
		for (int part = 0; part < 3; part++)
			pos += 1 + s.charAt(pos);
		assertEquals(s.length(), pos);
	}

	@Test
	public void bs2UtilPrintsTheCosineTable() throws Exception {
		String[] lines = printedLines(new Main() {
			public void run() {
				BS2Util.main(new String[0]);
			}
		});
		// 128 table rows come first, and the literal is the last line.
		assertEquals(129, lines.length);
		String table = pasted(lines[128]);
		assertEquals(128, table.length());
		// Each row starts with its index, and its third column is parsed and cut to short; the
		// table char is cast to short so negative entries compare as signed values.
		for (int brad = 0; brad < 128; brad++) {
			String[] row = lines[brad].split(",");
			assertEquals(String.valueOf(brad), row[0]);
			assertEquals(lines[brad], (short) Double.parseDouble(row[2]), (short) table.charAt(brad));
		}
		// Rows 0, 64 and 127 fix the start, the zero crossing and the end of the table.
		assertEquals(127, table.charAt(0));
		assertEquals(0, table.charAt(64));
		assertEquals(-127, (short) table.charAt(127));
	}
}
