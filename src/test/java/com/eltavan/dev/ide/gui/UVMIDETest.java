/*
 * Drives a UVMIDE through one whole session. It makes a project from a compiled program class and
 * edits two settings in the tree editor. It saves, closes and reopens the project, then builds a
 * .uvm through a UVMJITService on loopback. Finally it connects to a ChipBootloader on the device
 * end of a PtyPair, programs it and runs it. The helpers read the IDE's tree model and text
 * components after each step. The test fills packager and pty as it goes, and stop checks each for
 * null, so a test that ends early never calls stop on an object it did not make.
 */
package com.eltavan.dev.ide.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltavan.dev.ide.IDE;
import com.eltavan.dev.ide.ProjectTest;
import com.eltavan.dev.uvmp.PtyPair;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import packager.UVMJITService;
import standin.ChipBootloader;

/**
 * J4: the IDE window's actions on a project made from DranoFen.BetterFollower, with the
 * packager stand-in on loopback and the bootloader stand-in on a pseudo-terminal (socat).
 * Needs a display: CI runs the tests under Xvfb.
 */
public class UVMIDETest {

	/**
	 * JUnit gives each test a fresh root and deletes it afterwards; the uvmdk folder, the saved
	 * project and the built .uvm all live under it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private UVMIDE ide;
	private UVMJITService packager;
	private PtyPair pty;

	/**
	 * Runs after each test, even one that failed or was skipped, which is why each field may still
	 * be null here.
	 */
	@After
	public void stop() {
		if (packager != null) packager.stop();
		if (pty != null) pty.close();
	}

	/**
	 * Walks the whole tree breadth first and returns the first node whose text equals the argument
	 * exactly, or null if none does. A setting is matched together with its current value, so
	 * after an edit "uart = 19200" is no longer found.
	 */
	private DefaultMutableTreeNode node(String text) {
		Enumeration e = ((DefaultMutableTreeNode) ide.myTreeModel.getRoot()).breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.toString().equals(text)) return n;
		}
		return null;
	}

	/**
	 * Reads only the root's direct children, so the list holds the section names and none of the
	 * settings beneath them.
	 */
	private Vector sections() {
		Vector texts = new Vector();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) ide.myTreeModel.getRoot();
		for (int i = 0; i < root.getChildCount(); i++) texts.add(root.getChildAt(i).toString());
		return texts;
	}

	/**
	 * The port setting must name the PC end before connect reads it, and the PtyPair is kept in
	 * pty so stop can close it.
	 */
	private ChipBootloader plugInChip() throws Exception {
		pty = new PtyPair();
		ide.myIDE.getIDESettings().setProperty(IDE.UVMIDE_BOOTLOADER_PORT, pty.pc);
		return pty.plugInChip();
	}

	/**
	 * Takes an AWT TextComponent or a Swing JTextComponent; any other object makes the second cast
	 * throw ClassCastException.
	 */
	private static String text(Object c) {
		return c instanceof java.awt.TextComponent ? ((java.awt.TextComponent) c).getText() : ((javax.swing.text.JTextComponent) c).getText();
	}

	/**
	 * Polls every 100 ms at most 50 times, so it gives up after about five seconds and returns
	 * whether the text finally holds part.
	 */
	private boolean waitFor(Object textComponent, String part) throws Exception {
		for (int i = 0; i < 50 && text(textComponent).indexOf(part) < 0; i++) Thread.sleep(100);
		return text(textComponent).indexOf(part) >= 0;
	}

	@Test
	public void newProjectEditSaveReopenBuildProgramRun() throws Exception {
		// Assume makes JUnit skip rather than fail the test where there is no display, because
		// UVMIDE opens a window.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		File uvmdk = tmp.newFolder("uvmdk");
		ProjectTest.createIDE(uvmdk);
		ide = new UVMIDE(uvmdk.getPath());
		ChipBootloader chip = plugInChip();

		assertTrue(ide.newProject(ProjectTest.classFile("DranoFen.BetterFollower")));
		// The list is passed as the message, so a failure shows which sections the new project
		// actually has.
		assertTrue(sections().toString(), sections().containsAll(Arrays.asList("uVM-8720", "SerialBootloader", "DCMotorBasicPWMImpl")));
		final DefaultMutableTreeNode uart = node("uart = 19200"), ip = node("IP Address = 10.0.0.2");
		// The selections and the combo box change run on the event dispatch thread, and
		// invokeAndWait blocks until they are done, so the next assertion sees the editor in its
		// final state.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ide.myTree.setSelectionPath(new TreePath(uart.getPath()));
				ide.myEditor.myComboBox.setSelectedItem("57600");
				ide.myTree.setSelectionPath(new TreePath(ip.getPath()));
			}
		});
		assertTrue(ide.myEditor.myEditor.isVisible() && ide.myEditor.myTextEdit != null);
		File project = new File(tmp.getRoot(), "follower.xml");
		assertTrue(ide.saveProject(project));
		ide.closeProject();
		// Closing leaves the tree model with no root, which shows the project is gone before it is
		// read back from the file.
		assertEquals(null, ide.myTreeModel.getRoot());
		assertTrue(ide.openProject(project));
		// Finding the node with 57600 shows that the edited value was written to follower.xml and
		// read back.
		assertTrue(node("uart = 57600") != null);
		// The reopened file must be the entry stored under /MRUS/MRU in the IDE settings.
		assertEquals(project.getAbsolutePath(), ide.myIDE.getIDESettings().queryProperty("/MRUS/MRU"));

		// Port 0 lets the service take any free port; getPort reports it so the IDE setting can
		// name it before build.
		packager = new UVMJITService(0);
		ide.myIDE.getIDESettings().setProperty(IDE.UVMIDE_JITSERVER_IP_ADDRESS, "127.0.0.1:" + packager.getPort());
		assertTrue(ide.build());
		// The build writes its output beside the project file, named after the program class.
		File uvm = new File(tmp.getRoot(), "DranoFen.BetterFollower.uvm");
		assertTrue(uvm.length() > 0);

		assertTrue(ide.connect());
		assertTrue(ide.myState.menuProgram.isEnabled());
		assertTrue(ide.program());
		// Compares the packets in the .uvm with those the chip kept, in order, with back-to-back
		// repeats counted once.
		PtyPair.assertUploaded(uvm, chip.packets);
		assertTrue(ide.run());
		assertEquals("RUNMODE", ide.myState.textConnection.getText());

		ide.myStdOutPanel.mySendText.setText("hello chip");
		// The action is invoked directly with a null event; the text comes back in the stdout pane
		// asynchronously, hence waitFor.
		new StdOutPanel.SendAction(ide.myStdOutPanel).actionPerformed(null);
		assertTrue(waitFor(ide.myStdOutText, "hello chip"));
		ide.myHttpPanel.httpRequest("/index.html");
		assertTrue(waitFor(ide.myHttpPanel.myHttpSource, "GET /index.html"));

		// A second connect while the chip runs takes it back to the bootloader, so the connection
		// label reads BOOTMODE.
		assertTrue(ide.connect());
		assertEquals("BOOTMODE", ide.myState.textConnection.getText());
	}
}
