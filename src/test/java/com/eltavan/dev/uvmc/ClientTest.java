package com.eltavan.dev.uvmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import packager.UVMJITService;

/**
 * J1: uvmc against the packager stand-in, with the chip's runtime from the built uvm.jar.
 */
public class ClientTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private UVMJITService service;
	private PrintStream stdout;
	private ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Before
	public void startService() throws Exception {
		service = new UVMJITService(0);
		stdout = System.out;
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void stopService() {
		System.setOut(stdout);
		service.stop();
	}

	private String config(String ipAddress) throws Exception {
		File f = tmp.newFile("config.xml");
		FileWriter w = new FileWriter(f);
		w.write("<muvium>\n");
		if (ipAddress != null) w.write("\t<IP-ADDRESS>" + ipAddress + "</IP-ADDRESS>\n");
		w.write("\t<DEVICE core=\"uVM-452\" />\n</muvium>\n");
		w.close();
		return f.getPath();
	}

	private byte[] uvmc(String uvmRunnable, String config, File target) {
		return new Client().startClient(new String[] { uvmRunnable, config, target.getPath(), "-starget/uvmdk/uvm.jar" }, null);
	}

	@Test
	public void packagesAProgramAndReportsUtilisation() throws Exception {
		File target = new File(tmp.getRoot(), "BetterFollower.uvm");
		byte[] uvm = uvmc("DranoFen.BetterFollower", config("127.0.0.1:" + service.getPort()), target);

		assertNotNull(uvm);
		assertTrue(Arrays.equals(uvm, Files.readAllBytes(target.toPath())));
		byte[] head = "\1\1uVM-452\n".getBytes("US-ASCII");
		assertTrue(Arrays.equals(head, Arrays.copyOf(uvm, head.length)));
		int packets = (uvm[head.length] & 0xFF) * 256 + (uvm[head.length + 1] & 0xFF);
		assertEquals(head.length + 2 + packets * 12, uvm.length);
		assertTrue(printed.toString().contains("Packaging Successful - Device Utilisation " + (packets + 64) * 100 / 4096 + "%"));

		// the packets carry the jar: the program, the chip's runtime and the enforced UVMRunnable
		Set names = new HashSet();
		ZipInputStream jar = new ZipInputStream(new ByteArrayInputStream(uvm, head.length + 2, packets * 12));
		for (ZipEntry e = jar.getNextEntry(); e != null; e = jar.getNextEntry()) names.add(e.getName());
		assertTrue(names.contains("DranoFen/BetterFollower.class"));
		assertTrue(names.contains("java/lang/System.class"));
		assertTrue(names.contains("com/eltavan/UVMRunnable.class"));
	}

	@Test
	public void printsAnErrReplyAsErrorsAndWritesNoFile() throws Exception {
		// refers to UVMRunnable without extending it: the packager can't make a program of it
		File target = new File(tmp.getRoot(), "NotAProgram.uvm");
		byte[] reply = uvmc("com.eltavan.aptEltavan.SerialPortVirtualImpl", config("127.0.0.1:" + service.getPort()), target);

		assertEquals("ERR", new String(reply, 0, 3, "US-ASCII"));
		assertTrue(printed.toString().contains("ERR\nno UVMRunnable subclass in the jar\n".replace("\n", System.lineSeparator())));
		assertFalse(target.exists());
	}

	@Test
	public void saysSoWhenTheConfigHasNoIPAddress() throws Exception {
		File target = new File(tmp.getRoot(), "BetterFollower.uvm");
		assertNull(uvmc("DranoFen.BetterFollower", config(null), target));
		assertTrue(printed.toString().contains("<IP-ADDRESS> Config Tag Missing"));
		assertFalse(target.exists());
	}
}
