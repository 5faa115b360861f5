/*
 * Builds the IDE window and routes menu, toolbar and combo-box actions to project and device
 * operations. A project is loaded through Project, which fills the tree by calling Add back, and
 * the property editor follows the tree selection. Each device command runs on a new thread, hands
 * an int command to DeviceSession, then blocks in command() until operationComplete arrives or the
 * timeout passes. Status callbacks write to the console and progress bar, and myState is told of
 * each project and connection change.
 */
package com.eltavan.dev.ide.gui;

import com.eltavan.dev.config.SerialPortBootloader;
import com.eltavan.dev.config.SoftSerialPortBootloader;
import com.eltavan.dev.ide.DeviceSession;
import com.eltavan.dev.ide.IDE;
import com.eltavan.dev.ide.Project;
import com.eltavan.dev.ide.dev.pluginAPI.StatusListener;
import com.eltavan.dev.ide.dev.pluginAPI.TreeView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintStream;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The uVM IDE main window: project tree, property editor, console, the
 * stdout and HTTP panels, and the menus that drive the project and the device.
 */
public class UVMIDE extends JFrame implements StatusListener, TreeView, ActionListener {

	private static final String NEW = "New Project...";
	private static final String OPEN = "Open Project...";
	private static final String SAVE = "Save";
	private static final String SAVE_AS = "Save As...";
	private static final String CLOSE = "Close";
	private static final String EXIT = "Exit";
	private static final String OPTIONS = "Options...";
	private static final String CONNECT = "Connect";
	private static final String BUILD = "Build";
	private static final String PROGRAM = "Program";
	private static final String RUN = "Run";

	IDE myIDE;
	Project myProject;
	/**
	 * Null for a new project that was never saved; Save then prompts for a file and getUVMFile
	 * falls back to the temporary folder.
	 */
	File myProjectFile;
	DeviceSession myDeviceSession;
	/**
	 * The constructor stores every menu item, button and combo box here, and later steps report
	 * project and connection changes to it.
	 */
	EnableStateModel myState = new EnableStateModel();
	MRUManager myMRU;

	JTree myTree;
	DefaultTreeModel myTreeModel = new DefaultTreeModel(null);
	/**
	 * Maps each refID passed to Add to its tree node so later nodes can find their parent; cleared
	 * before each project is shown.
	 */
	Hashtable myTreeNodes = new Hashtable();
	UVMPropertyEditor myEditor;

	TextArea myConsoleText = new TextArea();
	TextArea myStdOutText = new TextArea();
	/**
	 * Autoflush is on, so each println reaches its text area at once.
	 */
	PrintStream myConsole = new PrintStream(new TextAreaOutputStream(myConsoleText, 20000), true);
	PrintStream myStdIn = new PrintStream(new TextAreaOutputStream(myStdOutText, 20000), true);
	JProgressBar myProgress = new JProgressBar();
	StdOutPanel myStdOutPanel;
	HttpPanel myHttpPanel;

	/**
	 * myCompleted and mySuccess are written by operationComplete and read by command(), always
	 * under this object's monitor.
	 */
	private boolean myCompleted;
	private boolean mySuccess;
	/**
	 * True once the serial connect succeeded, so later Connects only reboot the device.
	 */
	private boolean myPortOpen;

	public UVMIDE(String uVMDKPath) {
		super("uVM IDE");
		myIDE = new IDE(uVMDKPath);
		String device = myIDE.getIDESettings().queryProperty(IDE.UVMIDE_SELECTED_DEVICE);
		// Verify is on only when the setting is exactly TRUE; any other value, or none, gives
		// false.
		boolean verify = "TRUE".equals(myIDE.getIDESettings().queryProperty(IDE.UVMIDE_DEVICE_VERIFY));
		myDeviceSession = new DeviceSession(this, device, verify);
		// The session is started before any window exists, with this frame as its status listener.
		myDeviceSession.start();
		myMRU = new MRUManager(myIDE);

		JMenuBar menuBar = new JMenuBar();
		JMenu file = new JMenu("File");
		myState.menuNew = addItem(file, NEW);
		myState.menuOpen = addItem(file, OPEN);
		myState.menuSave = addItem(file, SAVE);
		myState.menuSaveAs = addItem(file, SAVE_AS);
		myState.menuClose = addItem(file, CLOSE);
		file.addSeparator();
		myMRU.add(file, this);
		myState.menuMRUS = myMRU;
		file.addSeparator();
		myState.menuExit = addItem(file, EXIT);
		JMenu deviceMenu = new JMenu("Device");
		myState.menuConnect = addItem(deviceMenu, CONNECT);
		myState.menuBuild = addItem(deviceMenu, BUILD);
		myState.menuProgram = addItem(deviceMenu, PROGRAM);
		myState.menuRun = addItem(deviceMenu, RUN);
		JMenu tools = new JMenu("Tools");
		myState.menuOptions = addItem(tools, OPTIONS);
		menuBar.add(file);
		menuBar.add(deviceMenu);
		menuBar.add(tools);
		setJMenuBar(menuBar);

		JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		myState.buttonNew = addButton(toolBar, NEW, "New");
		myState.buttonOpen = addButton(toolBar, OPEN, "Open");
		// Buttons reuse the menu commands through setActionCommand, so one actionPerformed serves
		// both even where the label differs, as New and Open do.
		myState.buttonSave = addButton(toolBar, SAVE, SAVE);
		myState.buttonConnect = addButton(toolBar, CONNECT, CONNECT);
		myState.buttonBuild = addButton(toolBar, BUILD, BUILD);
		myState.buttonProgram = addButton(toolBar, PROGRAM, PROGRAM);
		myState.buttonRun = addButton(toolBar, RUN, RUN);
		myState.listSupportedDevices = new JComboBox(myIDE.getIDESettings().queryPropertyList(IDE.UVMIDE_SUPPORTED_DEVICES));
		myState.listSupportedDevices.setSelectedItem(device);
		myState.listSupportedDevices.addActionListener(this);
		myState.listDebugReleaseMode = new JComboBox(new String[] {"Release", "Debug"});
		myState.listDebugReleaseMode.setSelectedItem(myIDE.getIDESettings().queryProperty(IDE.UVMIDE_DEBUG_MODE));
		myState.listDebugReleaseMode.addActionListener(this);
		myState.textConnection = new JTextField(12);
		myState.textConnection.setEditable(false);
		toolBar.add(myState.listSupportedDevices);
		toolBar.add(myState.listDebugReleaseMode);
		toolBar.add(myState.textConnection);

		myTree = new JTree(myTreeModel);
		myTree.setCellRenderer(new UVMTreeNodeRenderer());
		JPanel editorPanel = new JPanel();
		myEditor = new UVMPropertyEditor(editorPanel);
		myEditor.setTree(myTree);
		myTree.addTreeSelectionListener(myEditor);
		JSplitPane projectPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(myTree), editorPanel);
		projectPane.setDividerLocation(300);

		myStdOutPanel = new StdOutPanel(myDeviceSession);
		myStdOutPanel.add(myStdOutText, BorderLayout.CENTER);
		myHttpPanel = new HttpPanel(myDeviceSession);
		JTabbedPane outputs = new JTabbedPane();
		outputs.addTab("Console", myConsoleText);
		outputs.addTab("Stdout", myStdOutPanel);
		outputs.addTab("HTTP", new JScrollPane(myHttpPanel));
		JSplitPane mainPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, projectPane, outputs);
		mainPane.setDividerLocation(330);

		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(mainPane, BorderLayout.CENTER);
		getContentPane().add(myProgress, BorderLayout.SOUTH);
		// Closing the window is left to UVMIDEClosure rather than to Swing's default.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new UVMIDEClosure(this));
		setSize(new Dimension(900, 640));
		// Runs after every control has been stored in myState, so the first enable state covers
		// all of them.
		myState.doEnables();
	}

	private JMenuItem addItem(JMenu menu, String command) {
		JMenuItem item = new JMenuItem(command);
		item.addActionListener(this);
		menu.add(item);
		return item;
	}

	private JButton addButton(JPanel bar, String command, String text) {
		JButton button = new JButton(text);
		button.setActionCommand(command);
		button.addActionListener(this);
		bar.add(button);
		return button;
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// Combo boxes are matched by source first, so their events never reach the command string
		// tests below.
		if (e.getSource() == myState.listSupportedDevices) {
			myIDE.getIDESettings().setProperty(IDE.UVMIDE_SELECTED_DEVICE, (String) myState.listSupportedDevices.getSelectedItem());
			myIDE.save();
		} else if (e.getSource() == myState.listDebugReleaseMode) {
			myIDE.getIDESettings().setProperty(IDE.UVMIDE_DEBUG_MODE, (String) myState.listDebugReleaseMode.getSelectedItem());
			myIDE.save();
		} else if (command.equals(NEW)) {
			File f = chooseFile("UVMRunnable class", ".class", false);
			if (f != null) newProject(f.getPath());
		} else if (command.equals(OPEN)) {
			File f = chooseFile("uVM Project File", ".xml", false);
			if (f != null) openProject(f);
		} else if (command.equals(SAVE) && myProjectFile != null) {
			saveProject(myProjectFile);
		} else if (command.equals(SAVE) || command.equals(SAVE_AS)) {
			File f = chooseFile("uVM Project File", ".xml", true);
			if (f != null) saveProject(f);
		} else if (command.equals(CLOSE)) {
			closeProject();
		} else if (command.equals(EXIT)) {
			System.exit(0);
		} else if (command.equals(OPTIONS)) {
			new UVMPrefs(this, myIDE).setVisible(true);
		} else if (command.equals(CONNECT) || command.equals(BUILD) || command.equals(PROGRAM) || command.equals(RUN)) {
			deviceCommand(command);
		} else if (Character.isDigit(command.charAt(0))) {
			File f = myMRU.getFile(command);
			if (f != null) openProject(f);
		}
	}

	/**
	 * Starts in the working directory and filters by name suffix while keeping directories visible
	 * for navigation; returns null unless the user approves, and every caller checks for that.
	 */
	private File chooseFile(String description, final String extension, boolean save) {
		JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
		chooser.setFileFilter(new javax.swing.filechooser.FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory() || f.getName().endsWith(extension);
			}
			public String getDescription() {
				return "*" + extension;
			}
		});
		chooser.setDialogTitle(description);
		int result = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
		if (result != JFileChooser.APPROVE_OPTION) return null;
		return chooser.getSelectedFile();
	}

	/** Device commands wait for the device, so they run off the event thread */
	private void deviceCommand(final String command) {
		// Each click starts its own thread, and command() then blocks that thread until the device
		// answers.
		new Thread() {
			public void run() {
				if (command.equals(CONNECT)) UVMIDE.this.connect();
				else if (command.equals(BUILD)) UVMIDE.this.build();
				else if (command.equals(PROGRAM)) UVMIDE.this.program();
				else if (command.equals(RUN)) UVMIDE.this.run();
			}
		}.start();
	}

	/**
	 * On failure prints the project's errors and returns false; on success the project has no file
	 * yet, so Save prompts and the .uvm goes to the temporary folder.
	 */
	public boolean newProject(String classFilename) {
		Project project = myIDE.createNewProject();
		if (!project.fileNew(classFilename)) {
			project.printErrors();
			myConsole.println("Not a UVMRunnable class file: " + classFilename);
			return false;
		}
		myProjectFile = null;
		showProject(project);
		return true;
	}

	/**
	 * Only a project that opened is added to the MRU list and becomes the save target.
	 */
	public boolean openProject(File projectFile) {
		Project project = myIDE.createNewProject();
		if (!project.fileOpen(projectFile.getPath())) {
			project.printErrors();
			myConsole.println("Could not open the project " + projectFile);
			return false;
		}
		myProjectFile = projectFile;
		myMRU.open(projectFile);
		showProject(project);
		return true;
	}

	/**
	 * myProjectFile changes only after a successful save, so a failed Save As keeps the earlier
	 * target.
	 */
	public boolean saveProject(File projectFile) {
		if (!myProject.save(projectFile.getPath())) {
			myConsole.println("Could not save the project " + projectFile);
			return false;
		}
		myProjectFile = projectFile;
		myConsole.println("Saved " + projectFile);
		return true;
	}

	/**
	 * Clears the editor and tree and marks the project unbuilt before telling myState the project
	 * is closed.
	 */
	public void closeProject() {
		myProject = null;
		myProjectFile = null;
		myEditor.clear();
		myTreeModel.setRoot(null);
		myState.projectBuilt(false);
		myState.closeProject();
	}

	private void showProject(Project project) {
		myProject = project;
		// Cleared first so refIDs from a previous project cannot become parents; project.view then
		// calls Add for each node before reload refreshes the JTree.
		myTreeNodes.clear();
		project.view(this);
		myTreeModel.reload();
		// getRowCount grows as rows expand, so the loop also opens children revealed by earlier
		// expansions.
		for (int i = 0; i < myTree.getRowCount(); i++) {
			myTree.expandRow(i);
		}
		myEditor.setProject(project);
		setTitle("uVM IDE - " + project.getuVMRunnableClassName());
		// A project counts as built when a .uvm already exists at the path getUVMFile gives.
		myState.projectBuilt(getUVMFile().exists());
		myState.openProject();
	}

	/** TreeView: puts a node under its parent; the first node is the root */
	public String Add(String parent, String refID, String text, String icon, String toolTip) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(new UVMTreeNodeData(text, refID, icon, toolTip));
		// A parent id that is not in the map, as on the first call, makes this node the new root
		// and replaces any earlier root.
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) myTreeNodes.get(parent);
		if (parentNode == null) {
			myTreeModel.setRoot(node);
		} else {
			parentNode.add(node);
		}
		// A repeated refID replaces the earlier mapping, so later children attach to the newer
		// node.
		myTreeNodes.put(refID, node);
		return refID;
	}

	/** The .uvm is written beside the project file, or in the temporary folder before it is saved */
	File getUVMFile() {
		String folder = myProjectFile != null ? myProjectFile.getAbsoluteFile().getParent() : System.getProperty("java.io.tmpdir");
		return new File(folder, myProject.getuVMRunnableClassName() + ".uvm");
	}

	/** Opens the serial port once (as the ICD does); Connect again, after Run, only boots the device */
	public boolean connect() {
		// The cast requires the project's bootloader to be a SerialPortBootloader.
		SerialPortBootloader serial = (SerialPortBootloader) myProject.getBootloader();
		String gateway = myIDE.getIDESettings().queryProperty(IDE.UVMIDE_GATEWAY_PORT);
		String port = myProject.getCommPort();
		myConsole.println("Connecting " + serial.getName() + " on " + port);
		if (!myPortOpen) {
			// These switches match the ones uvmp's constructor parses: b baud, c port, f family, i
			// device IP, w gateway; the open waits up to 20 s.
			myPortOpen = command(DeviceSession.COMMAND_CONNECT, new String[] {"-b" + serial.getBaud(),
					"-c" + port, "-f" + myProject.getDeviceFamily(),
					"-i" + myProject.getDeviceIPAddress(), "-w" + gateway}, 20);
		}
		// If the open failed, myPortOpen stays false and the next Connect tries to open the port
		// again.
		boolean connected = myPortOpen;
		if (connected) {
			// A SoftSerialPortBootloader gets a soft boot, any other bootloader a hard boot.
			int boot = serial instanceof SoftSerialPortBootloader ? DeviceSession.COMMAND_SOFTBOOT : DeviceSession.COMMAND_HARDBOOT;
			connected = command(boot, null, 20);
		}
		// Either outcome is reported to myState, so a failed boot also moves the controls to the
		// disconnected state.
		if (connected) myState.connectedBootmode();
		else myState.disconnected();
		return connected;
	}

	/**
	 * Writes the project as a temporary build XML, passing 1.0.7 to save, then runs the build with
	 * a 120 s limit; the && skips the build when the save fails.
	 */
	public boolean build() {
		File config = new File(System.getProperty("java.io.tmpdir"), "uVMIDE-build.xml");
		myConsole.println("Building " + getUVMFile());
		boolean built = myProject.save(config.getPath(), "1.0.7") && command(DeviceSession.COMMAND_BUILD,
				new String[] {config.getPath(), myProject.getuVMRunnableClassName(), getUVMFile().getPath(),
						"-s" + myProject.getuVMRunnableClassPath()}, 120);
		// The build XML is deleted whether or not the build worked.
		config.delete();
		myState.projectBuilt(built);
		return built;
	}

	public boolean program() {
		myConsole.println("Programming " + getUVMFile());
		// Sends the .uvm path from getUVMFile, so Program uses the same file Build wrote, with a
		// 100 s limit.
		return command(DeviceSession.COMMAND_PROGRAM, new String[] {getUVMFile().getPath()}, 100);
	}

	public boolean run() {
		myConsole.println("Run");
		// Run gets only 5 s, and only a success moves myState to run mode.
		boolean running = command(DeviceSession.COMMAND_RUN, null, 5);
		if (running) myState.connectedRunMode();
		return running;
	}

	/**
	 * Clears myCompleted before sending so a completion left from an earlier command is not taken
	 * for this one, then waits on this object's monitor until operationComplete sets it or the
	 * deadline passes. Returns true only for a completed, successful command; an interrupt ends
	 * the wait early.
	 */
	private boolean command(int command, String[] args, int timeoutSecs) {
		synchronized (this) {
			myCompleted = false;
		}
		myDeviceSession.doCommand(command, args);
		// The deadline is computed in long milliseconds from the current time.
		long end = System.currentTimeMillis() + timeoutSecs * 1000L;
		synchronized (this) {
			while (!myCompleted && System.currentTimeMillis() < end) {
				try {
					// wait can return early, so the loop rechecks both flag and clock; Math.max
					// keeps the argument at least 1, because wait(0) would wait with no limit.
					wait(Math.max(1, end - System.currentTimeMillis()));
				} catch (InterruptedException e) {
					break;
				}
			}
			if (!myCompleted) myConsole.println("Timed out");
			return myCompleted && mySuccess;
		}
	}

	/** StatusListener */
	public synchronized void operationComplete(boolean success) {
		// StatusListener callback; notifyAll wakes the thread blocked in command().
		mySuccess = success;
		myCompleted = true;
		notifyAll();
	}

	public void connectionStatus(int type, String message) {
		myConsole.println(message);
	}

	public void programmingStatus(int type, String message, int position, int total) {
		// Progress updates move the bar to position out of total; other programming statuses go to
		// the console.
		if (type == PROGRAMMING_PROGRESS) {
			myProgress.setMaximum(total);
			myProgress.setValue(position);
		} else {
			myConsole.println(message);
		}
	}

	/**
	 * Every compile message is printed, and only COMPILE_SUCCESS also sets the bar, on a 0 to 100
	 * scale.
	 */
	public void compileStatus(int type, String message, int progress) {
		myConsole.println(message);
		if (type == COMPILE_SUCCESS) {
			myProgress.setMaximum(100);
			myProgress.setValue(progress);
		}
	}

	/**
	 * Returns the stream that writes into the Stdout tab's text area.
	 */
	public PrintStream getStdIn() {
		return myStdIn;
	}

	public PrintStream getConsole() {
		return myConsole;
	}

	/**
	 * Each call wraps the HTTP panel's viewer in a new autoflushing PrintStream.
	 */
	public PrintStream getHttpBrowser() {
		return new PrintStream(myHttpPanel.getHttpViewer(), true);
	}

	public void rmiReturnValue(Object returnValue) {
		myConsole.println("Returned " + returnValue);
	}

	public static void main(String[] args) {
		// The optional first argument is the uVMDK path, uvmdk when none is given.
		UVMIDE ide = new UVMIDE(args.length > 0 ? args[0] : "uvmdk");
		ide.setVisible(true);
	}
}
