/*
 * Drives the ICD end to end and checks each step of a DeviceSession. The first test writes a
 * project file naming a packager service and a ChipBootloader on one end of a pseudo-terminal,
 * then connects, boots, uploads, runs, makes a remote call and reconnects through UVMICD. The
 * second test runs DeviceSession on its own thread and collects the first argument of each
 * operationComplete through a proxy listener, in order.
 */
package com.eltavan.dev.icd;

import static org.junit.Assert.*;

import com.eltavan.dev.ide.DeviceSession;
import com.eltavan.dev.ide.ProjectTest;
import com.eltavan.dev.ide.dev.pluginAPI.StatusListener;
import com.eltavan.dev.uvmp.PtyPair;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import packager.UVMJITService;
import standin.ChipBootloader;

/** J5: the ICD window on the packager stand-in and the bootloader stand-in on a pseudo-terminal (needs a display: Xvfb in CI) */
public class UVMICDTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Supplies only the Method for add(int, int) passed to invokeRemoteMethod; 3 and 4 are
	 * expected to come back as 7.
	 */
	public interface Adder {
		int add(int a, int b);
	}

	@Test
	public void connectBootProgramRunAndRemoteCall() throws Exception {
		// Skipped without a display, since UVMICD opens a window (icd.form).
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		PtyPair pty = new PtyPair();
		UVMJITService packager = new UVMJITService(0);
		try {
			ChipBootloader chip = pty.plugInChip();
			File project = tmp.newFile("icd.xml");
			FileWriter w = new FileWriter(project);
			// The PACKAGER entry uses the port the packager reports, and comm names pty.pc, the
			// end of the pseudo-terminal opposite the chip.
			w.write("<XMLConfig><PACKAGER>127.0.0.1:" + packager.getPort() + "</PACKAGER>"
					+ "<UVMRUNNABLE-FILENAME>" + ProjectTest.classFile("com.eltavan.net.encoders.TestBase64Binary")
					+ "</UVMRUNNABLE-FILENAME><UVMRUNNABLE-CLASSFILE>com.eltavan.net.encoders.TestBase64Binary</UVMRUNNABLE-CLASSFILE>"
					+ "<DEVICE name=\"uVM-18F452\"><PARAM name=\"slip\"><PARAM name=\"IP Address\" value=\"10.1.1.2\"/></PARAM></DEVICE>"
					+ "<BOOTLOADER name=\"SerialBootloader\"><PARAM name=\"connection\" value=\"HardBootSerialPort\"/>"
					+ "<PARAM name=\"comm\" value=\"" + pty.pc + "\"/><PARAM name=\"baud\" value=\"115200\"/>"
					+ "<PARAM name=\"version\" value=\"11\"/></BOOTLOADER></XMLConfig>");
			w.close();

			// the ICD deletes its tempUVM.uvm after the upload: a second name for the file keeps what was built
			File built = new File(System.getProperty("user.dir"), "tempUVM.uvm"), uvm = new File("target/icd.uvm");
			// Files.createLink throws when the link already exists, hence the delete;
			// createNewFile is there because a link needs an existing file.
			uvm.delete();
			built.createNewFile();
			Files.createLink(uvm.toPath(), built.toPath());

			UVMICD icd = new UVMICD("target/uvmdk", project.getPath());
			assertTrue(icd.connect());
			assertTrue(icd.bootmode());
			assertTrue(icd.program());
			icd.run();
			assertTrue(icd.log.contains("Bootmode OK!"));
			assertTrue(icd.log.contains("Upload Successful"));
			assertTrue(icd.log.contains("Running"));
			// More than 100 packets shows a real upload reached the chip; assertUploaded then
			// compares them with the built file.
			assertTrue(chip.packets.size() > 100);
			PtyPair.assertUploaded(uvm, chip.packets);
			assertEquals(new Integer(7), icd.invokeRemoteMethod(Adder.class.getMethod("add", int.class, int.class),
					new Object[] {new Integer(3), new Integer(4)}));
			// Reconnecting after disconnect checks that the port was released and can be opened
			// again.
			assertTrue(icd.disconnect());
			assertTrue(icd.connect());
			assertTrue(icd.bootmode());
			icd.form.dispose();
		} finally {
			// The packager and pseudo-terminal are released even when an assertion fails.
			packager.stop();
			pty.close();
		}
	}

	/**
	 * The session the ICD runs its commands on: without a session a command fails and the next one runs;
	 * a connect while connected, and a connect with boot, complete once each, with success.
	 */
	@Test(timeout = 20000)
	public void eachCommandCompletesOnce() throws Exception {
		PtyPair pty = new PtyPair();
		try {
			pty.plugInChip();
			// A Vector, because the listener is called from the session thread while the test
			// thread polls it.
			final Vector results = new Vector();
			StatusListener listener = (StatusListener) Proxy.newProxyInstance(StatusListener.class.getClassLoader(), new Class[] {StatusListener.class},
					(p, m, a) -> {
						if (m.getName().equals("operationComplete")) results.addElement(a[0]);
						return m.getReturnType() == PrintStream.class ? System.out : null;
					});
			DeviceSession session = new DeviceSession(listener, "uVM-18F452", false);
			// Daemon, so a session stuck on a command cannot keep the test JVM alive.
			session.setDaemon(true);
			session.start();
			String[] args = {"-b115200", "-c" + pty.pc, "-f18", "-i10.1.1.2"};
			// PROGRAM and HARDBOOT come before any connect, so they are the two false results; the
			// two CONNECTs, CONNECT_BOOT and DISCONNECT give the four true ones.
			session.doCommand(DeviceSession.COMMAND_PROGRAM, new String[] {"t.uvm"});
			session.doCommand(DeviceSession.COMMAND_HARDBOOT, args);
			session.doCommand(DeviceSession.COMMAND_CONNECT, args);
			session.doCommand(DeviceSession.COMMAND_CONNECT, args);
			session.doCommand(DeviceSession.COMMAND_CONNECT_BOOT, args);
			session.doCommand(DeviceSession.COMMAND_DISCONNECT, args);
			while (results.size() < 6) {
				Thread.sleep(10);
			}
			// The extra wait lets any seventh completion arrive, which would make the list unequal
			// and fail the test.
			Thread.sleep(500);
			assertEquals(Arrays.asList(false, false, true, true, true, true), results);
		} finally {
			pty.close();
		}
	}
}
