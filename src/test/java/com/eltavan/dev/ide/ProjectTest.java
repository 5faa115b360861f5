/*
 * Tests project creation and property editing in an IDE that runs on a private copy of the built
 * toolkit, made again before each test. Keys records the key the IDE gives each tree text, so a
 * test finds a parameter by its shown "name = value" text. Editor stands in for a property editor
 * and writes each offered option back to the project, so a test can tell whether building the
 * editor changes the stored value.
 */
package com.eltavan.dev.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eltavan.dev.ide.dev.pluginAPI.PropertyEditor;
import com.eltavan.dev.ide.dev.pluginAPI.TreeView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.bcel.Const;
import org.apache.bcel.generic.ClassGen;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private IDE ide;

	/** The IDE on a copy of the built target/uvmdk (settings and uvm.jar) */
	public static IDE createIDE(File uvmdk) throws Exception {
		new File(uvmdk, "config").mkdirs();
		// Only these three files are copied, and the IDE gets the folder path with a trailing
		// slash.
		for (String name : new String[] {"config/uVMIDE.xml", "config/uVM-DEVICES.xml", "uvm.jar"}) {
			Files.copy(new File("target/uvmdk/" + name).toPath(), new File(uvmdk, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return new IDE(uvmdk.getPath() + "/");
	}

	public static String classFile(String name) throws Exception {
		// Maps a class name to its .class file on the test class path, e.g.
		// DranoFen.BetterFollower to a path ending in DranoFen/BetterFollower.class.
		return new File(ProjectTest.class.getResource("/" + name.replace('.', '/') + ".class").toURI()).getPath();
	}

	/** Tree texts to keys, as the IDE's tree gets them */
	static class Keys implements TreeView {
		Hashtable keys = new Hashtable();

		public String Add(String parent, String refID, String text, String icon, String toolTip) {
			// A repeated text keeps only the last key it was given.
			keys.put(text, refID);
			return refID;
		}
	}

	static class Editor implements PropertyEditor {
		Project project;
		String key;
		Vector options = new Vector();
		String selected;
		String text;

		/**
		 * Clears what the previous edit left, so each editProperty call is checked on its own.
		 */
		public void EditNew(String name, String description) {
			options.clear();
			selected = null;
			text = null;
		}

		public void AddOption(String option, boolean current) {
			options.add(option);
			if (current) selected = option;
			// as a combo box fires on each item added
			project.setProperty(key, option);
		}

		public void EditText(String value) {
			text = value;
		}
	}

	@Before
	public void setUp() throws Exception {
		ide = createIDE(tmp.newFolder("uvmdk"));
	}

	@Test
	public void onlyAUVMRunnableClassFileMakesANewProject() throws Exception {
		assertFalse(ide.createNewProject().fileNew(new File(tmp.getRoot(), "Missing.class").getPath()));
		assertFalse(ide.createNewProject().fileNew(new File("uvmdk/config/uVMIDE.xml").getPath()));
		assertFalse(ide.createNewProject().fileNew(classFile("com.eltavan.dev.ide.IDE")));
		// Robot extends VisijRunnable and Rover extends Robot, so accepting Rover shows that the
		// check follows the superclass chain beyond the direct parent, while the IDE class is
		// rejected.
		new ClassGen("Robot", "com.eltavan.visij.VisijRunnable", "Robot.java", Const.ACC_PUBLIC, null).getJavaClass().dump(tmp.newFile("Robot.class"));
		new ClassGen("Rover", "Robot", "Rover.java", Const.ACC_PUBLIC, null).getJavaClass().dump(tmp.newFile("Rover.class"));
		assertTrue(ide.createNewProject().fileNew(new File(tmp.getRoot(), "Rover.class").getPath()));
	}

	@Test
	public void editorGetsTheParameterAndWritesNothingWhileItIsBuilt() throws Exception {
		Project project = ide.createNewProject();
		project.fileNew(classFile("DranoFen.BetterFollower"));
		Keys tree = new Keys();
		project.view(tree);
		Editor editor = new Editor();
		editor.project = project;

		editor.key = (String) tree.keys.get("uart = 19200");
		project.editProperty(editor.key, editor);
		assertEquals(Arrays.asList("9600", "19200", "57600", "115200"), editor.options);
		assertEquals("19200", editor.selected);
		assertNull(editor.text);
		// AddOption set the property to every option in turn, ending at 115200, so the tree still
		// showing 19200 means nothing was stored while the editor was filled.
		Keys after = new Keys();
		project.view(after);
		assertTrue(after.keys.containsKey("uart = 19200"));

		editor.key = (String) tree.keys.get("IP Address = 10.0.0.2");
		project.editProperty(editor.key, editor);
		// A text parameter is passed to EditText and not offered as options.
		assertEquals("10.0.0.2", editor.text);
	}

	@Test
	public void connectionSettingsComeFromTheProjectsBootloaderAndDevice() throws Exception {
		// The device is chosen before the project is created, so the new project's family comes
		// from uVM-877A.
		ide.getIDESettings().setProperty(IDE.UVMIDE_SELECTED_DEVICE, "uVM-877A");
		Project project = ide.createNewProject();
		project.fileNew(classFile("DranoFen.BetterFollower"));
		Keys tree = new Keys();
		project.view(tree);
		// The comm entry is found by its default text; getCommPort must return the new port while
		// the IP address keeps its default.
		project.setProperty((String) tree.keys.get("comm = /tmp/ttyPC"), "/dev/ttyUSB1");

		assertEquals("/dev/ttyUSB1", project.getCommPort());
		assertEquals("10.0.0.2", project.getDeviceIPAddress());
		assertEquals("16", project.getDeviceFamily());
	}
}
