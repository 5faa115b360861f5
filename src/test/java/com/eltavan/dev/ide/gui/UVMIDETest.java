package com.eltavan.dev.ide.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltavan.dev.ide.IDE;
import com.eltavan.dev.ide.ProjectTest;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import packager.UVMJITService;

/** J4: the IDE window's actions on a project made from DranoFen.BetterFollower (needs a display: Xvfb in CI) */
public class UVMIDETest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private UVMIDE ide;

	private DefaultMutableTreeNode node(String text) {
		Enumeration e = ((DefaultMutableTreeNode) ide.myTreeModel.getRoot()).breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.toString().equals(text)) return n;
		}
		return null;
	}

	private Vector sections() {
		Vector texts = new Vector();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) ide.myTreeModel.getRoot();
		for (int i = 0; i < root.getChildCount(); i++) texts.add(root.getChildAt(i).toString());
		return texts;
	}

	@Test
	public void newProjectEditSaveReopen() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		File uvmdk = tmp.newFolder("uvmdk");
		ProjectTest.createIDE(uvmdk);
		ide = new UVMIDE(uvmdk.getPath());

		assertTrue(ide.newProject(ProjectTest.classFile("DranoFen.BetterFollower")));
		assertTrue(sections().toString(), sections().containsAll(java.util.Arrays.asList("uVM-8720", "SerialBootloader", "DCMotorBasicPWMImpl")));
		assertTrue(ide.myState.menuSave.isEnabled());

		final DefaultMutableTreeNode uart = node("uart = 19200");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ide.myTree.setSelectionPath(new TreePath(uart.getPath()));
				ide.myEditor.myComboBox.setSelectedItem("57600");
			}
		});
		File project = new File(tmp.getRoot(), "follower.xml");
		assertTrue(ide.saveProject(project));
		ide.closeProject();
		assertEquals(null, ide.myTreeModel.getRoot());

		assertTrue(ide.openProject(project));
		assertTrue(node("uart = 57600") != null);
		assertEquals(project.getAbsolutePath(), ide.myIDE.getIDESettings().queryProperty("/MRUS/MRU"));

		UVMJITService packager = new UVMJITService(0);
		try {
			ide.myIDE.getIDESettings().setProperty(IDE.UVMIDE_JITSERVER_IP_ADDRESS, "127.0.0.1:" + packager.getPort());
			assertTrue(ide.build());
			assertTrue(new File(tmp.getRoot(), "DranoFen.BetterFollower.uvm").length() > 0);
		} finally {
			packager.stop();
		}
	}
}
