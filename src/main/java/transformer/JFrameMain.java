/*
 * Builds and runs the application's main window: main prepares the working directory, language
 * texts, log, task and config files, then creates the frame on the event thread. The constructor
 * checks the license and starts a worker thread that reports task events to the entry list and to
 * this frame. It also starts a checker thread that is handed the worker, then restores the
 * selected group, bounds and divider position from Config. The group combo box filters the entry
 * list, and the add, rename and delete handlers edit session groups and task group fields. Closing
 * stores the tasks, signals both threads to stop, writes the config and exits.
 */
package transformer;

import com.rwu.misc.UtilsCommon;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import transformer.errors.ProcessError;
import transformer.interfaces.ITaskListener;
import transformer.lang.L;
import transformer.misc.Config;
import transformer.misc.Utils;
import transformer.tasks.Task;
import transformer.tasks.TaskManager;
import transformer.worker.CheckerThread;
import transformer.worker.WorkerThread;

import xml.LogHandler;

/**
 * Main window; as an ITaskListener it is called by the worker thread through taskStarted and
 * taskFinished.
 */
public class JFrameMain extends javax.swing.JFrame implements ITaskListener {

	/**
	 * Config property key under which the selected combo item is written on close and read back by
	 * the constructor.
	 */
	private static final String GROUP_SELECTED_KEY = "GROUP_SELECTED";

	WorkerThread workerThread = null;

	CheckerThread checkerThread = null;

	/**
	 * Assigned at the very start of the constructor, so it refers to the frame even while the
	 * constructor is still running.
	 */
	public static JFrameMain inst = null;

	JPanelEntryList list = null;

	/**
	 * Null until initLang builds it from the language text inside angle brackets; initGroupList
	 * and the rename, delete and filter handlers compare combo items against it, so initLang must
	 * run before any of them.
	 */
	public static String NO_GROUP_STRING = null;

	/**
	 * Groups created in this session that no task may carry yet; initGroupList merges them in so
	 * an empty group can still be selected. Nothing shown here writes them to disk.
	 */
	private ArrayList<String> additionalGroups = new ArrayList<String>();

	/**
	 * Last frame size seen by formComponentResized; null until the first resize event.
	 */
	private Dimension currSize = null;

	/**
	 * Creates new form JFrameMain
	 */
	public JFrameMain() {
		inst = this;
		initComponents();
		// Runs after initComponents because it overwrites the placeholder texts that
		// initComponents sets.
		initLang();

		JDialogLicense jDialogLicense = new JDialogLicense(this);
		try {
			// If the check throws, an error dialog is shown and the process exits with status 0
			// before any thread is started.
			jDialogLicense.checkLicense();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, L.get("INVALID_INSTALLATION"), L.get("INVALID_INSTALLATION_TITLE"), JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}

		// Scrolls the entry list 20 pixels per unit step instead of the small default.
		jScrollPaneEntries.getVerticalScrollBar().setUnitIncrement(20);

		list = new JPanelEntryList(this);
		jScrollPaneEntries.setViewportView(list);

		workerThread = new WorkerThread();
		// The entry list and this frame both receive task events from the worker.
		workerThread.addTaskListener(list);
		workerThread.addTaskListener(this);
		workerThread.start();

		checkerThread = new CheckerThread(workerThread);
		checkerThread.start();

		// The combo box must be filled before the saved item is selected. A non-editable JComboBox
		// ignores an item that is not in its list, so a saved group that no longer exists leaves
		// the no-group entry selected. A successful selection fires
		// jComboBoxGroupsActionPerformed, which applies the filter.
		initGroupList();
		String groupSelected = Config.properties.getProperty(GROUP_SELECTED_KEY, NO_GROUP_STRING);
		jComboBoxGroups.setSelectedItem(groupSelected);

		// Replaces the EXIT_ON_CLOSE set in initComponents, so closing the window runs only
		// formWindowClosing, which saves state before it exits.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// ICON
		URL iconUrlMain = getClass().getResource("/transformer/img/dog.png");
		setIconImage(Toolkit.getDefaultToolkit().getImage(iconUrlMain));

		// SIZE/POSITION
		setSize(600, 400);
		// Saved bounds override the 600x400 default; if none are saved, the default-sized window
		// is centered on the screen.
		Rectangle bounds = Config.getWindowBounds("MAIN_WINDOW");
		if (bounds != null)
			setBounds(bounds);
		else
			Utils.centerWindowScreen(this);

		// Overrides the divider position of 150 from initComponents with the saved value, or 230
		// pixels if none is stored.
		jSplitPaneMain.setDividerLocation(Config.getIntProperty("DIVIDER_LOCATION_MAIN", 230));
	}

	private void initLang() {
		jMenuFile.setText(L.get("MENU_FILE"));
		jMenuEdit.setText(L.get("MENU_EDIT"));
		jMenuHelp.setText(L.get("MENU_HELP"));
		jMenuItemExit.setText(L.get("MENU_EXIT"));
		jMenuItemAddEntry.setText(L.get("ADD_TASK") + "...");
		jMenuItemRunAll.setText(L.get("EXECUTE_ALL"));
		jMenuItemOpenHelp.setText(L.get("MENU_OPEN_HELP"));
		jMenuItemAbout.setText(L.get("MENU_ABOUT"));
		NO_GROUP_STRING = "<" + L.get("NO_GROUP") + ">";
		jMenuItemAddGroup.setText(L.get("ADD_GROUP"));
		jMenuItemRenameGroup.setText(L.get("RENAME_GROUP"));
		jMenuItemDeleteGroup.setText(L.get("DELETE_GROUP"));
		jComboBoxGroups.setToolTipText(L.get("CHOOSE_GROUP"));
		jButtonEditGroups.setToolTipText(L.get("MODIFY_GROUPS"));
		setTitle(" XML Dog");
	}

	/**
	 * The combo box lists the no-group entry first, then the sorted union of task groups and
	 * groups added in this session, each name once. Rebuilding the
	 * list fires action events, and jComboBoxGroupsActionPerformed ignores a null selection while
	 * the list is empty.
	 */
	private void initGroupList() {
		ArrayList<String> groups = TaskManager.getGroups();
		for (String group : additionalGroups)
			if (!groups.contains(group))
				groups.add(group);
		Collections.sort(groups);
		jComboBoxGroups.removeAllItems();
		jComboBoxGroups.addItem(NO_GROUP_STRING);
		for (String group : groups)
			jComboBoxGroups.addItem(group);
	}

	public JComboBox getGroupsComboBox() {
		return jComboBoxGroups;
	}

	@Override
	public void taskStarted(Task task) {
	}

	@Override
	public void taskFinished(Task task) {
		// After any task finishes, the error pane is rebuilt for the entry currently selected in
		// the list, or cleared if no entry is selected.
		updateErrortext();
	}

	private void updateErrortext() {
		Task task = null;
		if (list.getEntrySelected() != null)
			task = list.getEntrySelected().task;
		jTextPaneError.setText(getErrorTextFull(task));
		// Moving the caret to 0 scrolls the pane back to the first message instead of leaving it
		// at the end of the text.
		jTextPaneError.setCaretPosition(0);
	}

	/**
	 * A null task clears the pane, because getErrorTextFull returns an empty string for it.
	 */
	public void setTaskSelected(Task task) {
		jTextPaneError.setText(getErrorTextFull(task));
		jTextPaneError.setCaretPosition(0);
	}

	/**
	 * Joins the error messages with newlines and adds no trailing newline; errors "a" and "b" give
	 * "a\nb". A null task or an empty error list gives "".
	 */
	public static String getErrorTextFull(Task task) {
		StringBuilder sb = new StringBuilder();
		if (task != null) {
			for (ProcessError error : task.getErrorsCopy()) {
				if (sb.length() > 0)
					sb.append("\n");
				sb.append(error.message);
			}
		}
		return sb.toString();
	}

	/**
	 * Sets the look&feel to native.
	 */
	public static void setNativeLookAndFeel() {
		try {
			// A failure is only printed, and the application keeps the default look and feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			System.out.println("Error setting native LAF: " + e);
		}
	}

	/**
	 * Tries to stop the worker threads, waits for five seconds.
	 */
	private void waitForThreadsToStop() {
		// Only sets the flags; each thread has to notice its flag and end by itself.
		workerThread.stop = true;
		checkerThread.stop = true;
		// Checks up to ten times, 500 ms apart, and returns as soon as both threads are dead.
		// After about 5 seconds it gives up and returns anyway.
		for (int i = 0; i < 10; i++) {
			if (!isThreadAlive(workerThread) && !isThreadAlive(checkerThread))
				break;
			try {
				Thread.sleep(500);
			} catch (InterruptedException ex) {
				// An interrupt is only logged, and the loop keeps waiting.
				ex.printStackTrace();
			}
		}
	}

	private boolean isThreadAlive(Thread thread) {
		// A thread that was never created (null) counts as not alive.
		if (thread != null && thread.isAlive())
			return true;
		return false;
	}

	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated
	// Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jPopupMenuEditGroups = new javax.swing.JPopupMenu();
		jMenuItemAddGroup = new javax.swing.JMenuItem();
		jMenuItemRenameGroup = new javax.swing.JMenuItem();
		jSeparator3 = new javax.swing.JSeparator();
		jMenuItemDeleteGroup = new javax.swing.JMenuItem();
		jSplitPaneMain = new javax.swing.JSplitPane();
		jPanel1 = new javax.swing.JPanel();
		jScrollPaneEntries = new javax.swing.JScrollPane();
		jPanel2 = new javax.swing.JPanel();
		jComboBoxGroups = new javax.swing.JComboBox<>();
		jButtonEditGroups = new javax.swing.JButton();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTextPaneError = new javax.swing.JTextPane();
		jMenuBar1 = new javax.swing.JMenuBar();
		jMenuFile = new javax.swing.JMenu();
		jMenuItemExit = new javax.swing.JMenuItem();
		jMenuEdit = new javax.swing.JMenu();
		jMenuItemAddEntry = new javax.swing.JMenuItem();
		jSeparator1 = new javax.swing.JSeparator();
		jMenuItemRunAll = new javax.swing.JMenuItem();
		jMenuHelp = new javax.swing.JMenu();
		jMenuItemOpenHelp = new javax.swing.JMenuItem();
		jSeparator2 = new javax.swing.JSeparator();
		jMenuItemAbout = new javax.swing.JMenuItem();

		jMenuItemAddGroup.setText("ADD_GROUP");
		jMenuItemAddGroup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemAddGroupActionPerformed(evt);
			}
		});
		jPopupMenuEditGroups.add(jMenuItemAddGroup);

		jMenuItemRenameGroup.setText("RENAME_GROUP");
		jMenuItemRenameGroup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemRenameGroupActionPerformed(evt);
			}
		});
		jPopupMenuEditGroups.add(jMenuItemRenameGroup);
		jPopupMenuEditGroups.add(jSeparator3);

		jMenuItemDeleteGroup.setText("DELETE_GROUP");
		jMenuItemDeleteGroup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemDeleteGroupActionPerformed(evt);
			}
		});
		jPopupMenuEditGroups.add(jMenuItemDeleteGroup);

		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle(" XML dog");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				formWindowClosing(evt);
			}
		});
		addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentResized(java.awt.event.ComponentEvent evt) {
				formComponentResized(evt);
			}
		});

		// Initial layout values only; the constructor later replaces the divider position, size
		// and bounds.
		jSplitPaneMain.setDividerLocation(150);
		jSplitPaneMain.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

		jPanel1.setLayout(new java.awt.BorderLayout());

		jPanel1.add(jScrollPaneEntries, java.awt.BorderLayout.CENTER);

		jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 2, 2, 2));
		jPanel2.setLayout(new java.awt.GridBagLayout());

		jComboBoxGroups.setToolTipText("CHOOSE_GROUP");
		jComboBoxGroups.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jComboBoxGroupsActionPerformed(evt);
			}
		});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 3, 0, 0);
		jPanel2.add(jComboBoxGroups, gridBagConstraints);

		jButtonEditGroups.setIcon(new javax.swing.ImageIcon(getClass().getResource("/transformer/img/page_white_wrench.png")));
		jButtonEditGroups.setToolTipText("MODIFY_GROUPS");
		jButtonEditGroups.setMargin(new java.awt.Insets(2, 2, 2, 2));
		jButtonEditGroups.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonEditGroupsActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// The button takes the spare width with weightx 1.0, so both controls stay packed at the
		// left edge.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		jPanel2.add(jButtonEditGroups, gridBagConstraints);

		jPanel1.add(jPanel2, java.awt.BorderLayout.NORTH);

		jSplitPaneMain.setTopComponent(jPanel1);

		jTextPaneError.setEditable(false);
		jScrollPane1.setViewportView(jTextPaneError);

		jSplitPaneMain.setBottomComponent(jScrollPane1);

		getContentPane().add(jSplitPaneMain, java.awt.BorderLayout.CENTER);

		// Placeholder menu texts; initLang replaces all of them with language texts.
		jMenuFile.setText("Datei");

		jMenuItemExit.setText("Beenden");
		jMenuItemExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemExitActionPerformed(evt);
			}
		});
		jMenuFile.add(jMenuItemExit);

		jMenuBar1.add(jMenuFile);

		jMenuEdit.setText("Bearbeiten");

		jMenuItemAddEntry.setText("Task hinzuf\u00c3\u0152gen...");
		jMenuItemAddEntry.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemAddEntryActionPerformed(evt);
			}
		});
		jMenuEdit.add(jMenuItemAddEntry);
		jMenuEdit.add(jSeparator1);

		jMenuItemRunAll.setIcon(new javax.swing.ImageIcon(getClass().getResource("/transformer/img/resultset_next.png")));
		jMenuItemRunAll.setText("Alle ausf\u00c3\u0152hren");
		jMenuItemRunAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemRunAllActionPerformed(evt);
			}
		});
		jMenuEdit.add(jMenuItemRunAll);

		jMenuBar1.add(jMenuEdit);

		jMenuHelp.setText("Hilfe");

		jMenuItemOpenHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/transformer/img/help.png")));
		jMenuItemOpenHelp.setText("Hilfe \u00c3\u00b6ffnen");
		jMenuItemOpenHelp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemOpenHelpActionPerformed(evt);
			}
		});
		jMenuHelp.add(jMenuItemOpenHelp);
		jMenuHelp.add(jSeparator2);

		jMenuItemAbout.setText("Info/Lizenz");
		jMenuItemAbout.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemAboutActionPerformed(evt);
			}
		});
		jMenuHelp.add(jMenuItemAbout);

		jMenuBar1.add(jMenuHelp);

		setJMenuBar(jMenuBar1);

		pack();
	}// </editor-fold>//GEN-END:initComponents

	private void formComponentResized(java.awt.event.ComponentEvent evt) {// GEN-FIRST:event_formComponentResized
		// The first resize event only records the size, because there is no earlier height to
		// compare with.
		if (currSize == null) {
			currSize = getSize();
			return;
		}
		// Keeps the bottom error pane at a fixed height. If the height grows from 400 to 450,
		// diffY is -50 and a divider at 230 moves to 280, so the top pane takes the extra space.
		int diffY = currSize.height - getSize().height;

		int dividerLocation = jSplitPaneMain.getDividerLocation();
		dividerLocation -= diffY;
		jSplitPaneMain.setDividerLocation(dividerLocation);
		currSize = getSize();
	}// GEN-LAST:event_formComponentResized

	private void jButtonEditGroupsActionPerformed(ActionEvent evt) {
		// Opens the group popup 20 pixels below the top-left corner of the button that was
		// clicked.
		jPopupMenuEditGroups.show((Component) evt.getSource(), 0, 20);
	}

	private void jMenuItemRenameGroupActionPerformed(ActionEvent evt) {
		String groupToRename = (String) jComboBoxGroups.getSelectedItem();
		// The no-group entry is not a real group name, so it cannot be renamed.
		if (groupToRename.equals(NO_GROUP_STRING)) {
			JOptionPane.showMessageDialog(this, L.get("CANNOT_RENAME_GROUP"), L.get("CANNOT_RENAME"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The dialog is pre-filled with the current name; cancel returns null, and both null and
		// an empty name end the rename.
		String entered = (String) JOptionPane.showInputDialog(this, L.get("ENTER_NEW_GROUP_NAME"), L.get("RENAME_GROUP"), JOptionPane.INFORMATION_MESSAGE,
				null, null, groupToRename);
		if (entered == null || entered.length() == 0)
			return;
		// Session groups are renamed here; groups stored on tasks are renamed by the loop below.
		if (additionalGroups.contains(groupToRename)) {
			additionalGroups.remove(groupToRename);
			additionalGroups.add(entered);
		}
		// Holds the tasks list's monitor while group fields change, the same lock taken by any
		// code that synchronizes on this list.
		synchronized (TaskManager.tasks) {
			for (Task task : TaskManager.tasks) {
				if (Utils.equalsNullSafe(task.group, groupToRename)) {
					task.group = entered;
				}
			}
		}
		// After the rebuild, the combo box selects its first item, the no-group entry, which
		// resets the list filter.
		initGroupList();
		return;
	}

	private void jMenuItemDeleteGroupActionPerformed(ActionEvent evt) {
		String groupToDelete = (String) jComboBoxGroups.getSelectedItem();
		if (groupToDelete.equals(NO_GROUP_STRING)) {
			JOptionPane.showMessageDialog(this, L.get("CANNOT_DELETE_GROUP"), L.get("CANNOT_DELETE"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The language text receives the group name and the no-group label as arguments, so the
		// message can say where its tasks will end up.
		int option = JOptionPane.showConfirmDialog(this, L.get("REALLY_DELETE_GROUP", groupToDelete, NO_GROUP_STRING), L.get("CONFIRM_DELETION"), JOptionPane.YES_NO_OPTION);
		if (option != JOptionPane.YES_OPTION)
			return;

		// Does nothing if the group exists only on tasks and not in the session list.
		additionalGroups.remove(groupToDelete);
		// remove group from tasks
		synchronized (TaskManager.tasks) {
			for (Task task : TaskManager.tasks) {
				if (Utils.equalsNullSafe(task.group, groupToDelete)) {
					// Affected tasks get a null group, the same value the no-group filter uses.
					task.group = null;
				}
			}
		}
		initGroupList();
		return;
	}

	private void jMenuItemAddGroupActionPerformed(java.awt.event.ActionEvent evt) {
		String entered = JOptionPane.showInputDialog(this, L.get("ENTER_NAME_FOR_NEW_GROUP"), L.get("CREATE_GROUP"), JOptionPane.QUESTION_MESSAGE);
		// Cancel (null) and an empty name create no group.
		if (entered == null || entered.length() <= 0)
			return;
		additionalGroups.add(entered);
		initGroupList();
		// Selecting the new group after the rebuild sets the list filter to it.
		jComboBoxGroups.setSelectedItem(entered);
		return;
	}

	private void jComboBoxGroupsActionPerformed(java.awt.event.ActionEvent evt) {
		String group = (String) jComboBoxGroups.getSelectedItem();
		if (group == null)
			return;
		// The no-group entry maps to a null filter value.
		if (group.equals(NO_GROUP_STRING))
			group = null;
		list.setGroupFilter(group);
		// The error pane is cleared because the previously selected entry may no longer be visible
		// under the new filter.
		jTextPaneError.setText("");
	}

	private void jMenuItemOpenHelpActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// On Windows, rundll32 with url.dll's FileProtocolHandler opens Config.URL_DOKU in its
			// associated program. Failures are only printed.
			Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + Config.URL_DOKU);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private void jMenuItemAboutActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			JDialogAbout dialog = new JDialogAbout(this);
			dialog.setVisible(true);
		} catch (Throwable t) {
			JOptionPane.showMessageDialog(this, L.get("ERROR") + ": " + t.getMessage());
		}
	}

	private void jMenuItemRunAllActionPerformed(java.awt.event.ActionEvent evt) {
		// Which tasks run is left entirely to the entry list and the filter it currently holds.
		list.runAllVisibleTasks();
	}

	private void jMenuItemAddEntryActionPerformed(java.awt.event.ActionEvent evt) {
		// Passes the current group filter, which is null when the no-group entry is selected.
		JDialogEditTask dialog = new JDialogEditTask(null, list.getGroupFilter());
		dialog.setVisible(true);
	}

	private void formWindowClosing(java.awt.event.WindowEvent evt) {
		JDialogLicense.inst.showNext();
		setVisible(false);
		// The divider position is read while the split pane still holds it and is saved later by
		// writeConfig.
		Config.properties.setProperty("DIVIDER_LOCATION_MAIN", jSplitPaneMain.getDividerLocation() + "");
		try {
			// Tasks are stored before the threads are stopped; a failed write is only printed, and
			// shutdown continues.
			TaskManager.storeTasks();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		waitForThreadsToStop();
		// A null selection would be stored as the text "null".
		Config.properties.setProperty(GROUP_SELECTED_KEY, jComboBoxGroups.getSelectedItem() + "");
		Config.storeWindowBounds(getBounds(), "MAIN_WINDOW");
		Config.writeConfig();
		// Exits even if a thread is still alive after the five-second wait in
		// waitForThreadsToStop.
		System.exit(0);
	}

	private void jMenuItemExitActionPerformed(java.awt.event.ActionEvent evt) {
		// Sets the worker's stop flag, then follows the same path as closing the window; the null
		// event is never read.
		workerThread.stop = true;
		formWindowClosing(null);
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		// Set before any component is created, so every window uses the native look and feel.
		setNativeLookAndFeel();
		boolean valid = Config.initCurrentDir();
		try {
			// Loaded before the directory result is checked, so the error dialog below can already
			// show language texts. A read failure is only printed.
			L.readFromFile(new File(Config.applicationDir, "en_dog.dat"));
		} catch (Exception ex) {
			System.out.println("Error reading language file: " + ex.getMessage());
		}
		if (!valid) {
			JOptionPane.showMessageDialog(null, L.get("CANNOT_START_SOFTWARE"), L.get("CANNOT_START_SOFTWARE_TITLE"), JOptionPane.INFORMATION_MESSAGE);
			System.exit(0);
		}

		// Log lines use CRLF separators and go to the log file chosen by Config.
		LogHandler.initLogHandler("\r\n", Config.getLogFile());

		// Runs only when no tasks file exists. The copy from the older location takes priority
		// over the one shipped with the installation; if neither exists, no file is created.
		if(!Config.getTasksFile().exists()) {
			try {
				if(Config.getTasksFileOld().exists()) {
					// copy the tasks file from its old location
					UtilsCommon.copyFile(Config.getTasksFileOld(), Config.getTasksFile());
				} else if (Config.getTasksOfInstallationFile().exists()) {
					// copy the tasks file shipped with the installation
					UtilsCommon.copyFile(Config.getTasksOfInstallationFile(), Config.getTasksFile());
				}
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null, "An error occured: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}

		try {
			// An IOException here is reported in a dialog, and startup still continues with
			// readConfig.
			UtilsCommon.migrateFile(Config.getConfigFileOld(), Config.getConfigFile());
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "An error occured: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
		// The config is read before encodings and tasks are initialised and before the frame,
		// which reads window bounds and properties, is built.
		Config.readConfig();
		Config.initEncodings();
		TaskManager.readFromConfig(Config.getTasksFile());
		// The frame is built on the event dispatch thread, and any exception from its constructor
		// is shown in a message box.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					new JFrameMain().setVisible(true);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(null, L.get("ERROR") + ": " + e.getMessage());
				}
			}
		});
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton jButtonEditGroups;
	private javax.swing.JComboBox jComboBoxGroups;
	private javax.swing.JMenuBar jMenuBar1;
	private javax.swing.JMenu jMenuEdit;
	private javax.swing.JMenu jMenuFile;
	private javax.swing.JMenu jMenuHelp;
	private javax.swing.JMenuItem jMenuItemAbout;
	private javax.swing.JMenuItem jMenuItemAddEntry;
	private javax.swing.JMenuItem jMenuItemAddGroup;
	private javax.swing.JMenuItem jMenuItemDeleteGroup;
	private javax.swing.JMenuItem jMenuItemExit;
	private javax.swing.JMenuItem jMenuItemOpenHelp;
	private javax.swing.JMenuItem jMenuItemRenameGroup;
	private javax.swing.JMenuItem jMenuItemRunAll;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPopupMenu jPopupMenuEditGroups;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPaneEntries;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JSeparator jSeparator2;
	private javax.swing.JSeparator jSeparator3;
	private javax.swing.JSplitPane jSplitPaneMain;
	private javax.swing.JTextPane jTextPaneError;
	// End of variables declaration//GEN-END:variables
}
