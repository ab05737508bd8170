package transformer.tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

import transformer.misc.Config;

/**
 * Holds the tasks and reads and stores them in a tasks file.
 */
public class TaskManager {

	/**
	 * The tasks; the window and the threads lock it while they use it.
	 */
	public static final ArrayList<Task> tasks = new ArrayList<Task>();

	/**
	 * Returns each group that a task uses, once, without null.
	 */
	public static ArrayList<String> getGroups() {
		// Order of first use. Example: groups B, null, A, B give [B, A].
		ArrayList<String> groups = new ArrayList<String>();
		synchronized (tasks) {
			for (Task task : tasks) {
				if (task.group != null && !groups.contains(task.group))
					groups.add(task.group);
			}
		}
		return groups;
	}

	/**
	 * Replaces the tasks with those in the tasks file. A missing or unreadable file leaves the list
	 * empty.
	 */
	public static void readFromConfig(File file) {
		Properties p = new Properties();
		synchronized (tasks) {
			// Cleared and refilled under the lock, so other threads see only a complete list.
			tasks.clear();
			try (InputStream in = new FileInputStream(file)) {
				p.load(in);
				// Count says how many task.N entries to read; without it no task is read. A
				// non-number ends in the catch.
				int count = Integer.parseInt(p.getProperty("count", "0"));
				for (int i = 0; i < count; i++) {
					Task task = new Task();
					// Missing keys leave null fields. A null group means no group, matching put,
					// which skips nulls.
					task.name = p.getProperty("task." + i + ".name");
					task.group = p.getProperty("task." + i + ".group");
					task.xmlFile = p.getProperty("task." + i + ".xmlFile");
					task.xslFile = p.getProperty("task." + i + ".xslFile");
					task.outputFile = p.getProperty("task." + i + ".outputFile");
					// A missing encoding keeps the task's default, UTF-8.
					task.encoding = p.getProperty("task." + i + ".encoding", task.encoding);
					tasks.add(task);
				}
			} catch (IOException | NumberFormatException e) {
				// Cleared again so a partly read file leaves no tasks.
				tasks.clear();
				System.err.println("Cannot read tasks from " + file + ": " + e);
			}
		}
	}

	/**
	 * Writes the tasks to the user's tasks file.
	 */
	public static void storeTasks() throws IOException {
		Properties p = new Properties();
		synchronized (tasks) {
			// Indices are the list positions 0 to size-1, matching how readFromConfig reads them
			// back.
			p.setProperty("count", tasks.size() + "");
			for (int i = 0; i < tasks.size(); i++) {
				Task task = tasks.get(i);
				put(p, "task." + i + ".name", task.name);
				put(p, "task." + i + ".group", task.group);
				put(p, "task." + i + ".xmlFile", task.xmlFile);
				put(p, "task." + i + ".xslFile", task.xslFile);
				put(p, "task." + i + ".outputFile", task.outputFile);
				put(p, "task." + i + ".encoding", task.encoding);
			}
		}
		// Always written to the user's tasks file, whichever file the tasks were read from.
		try (OutputStream out = new FileOutputStream(Config.getTasksFile())) {
			p.store(out, null);
		}
	}

	/**
	 * Sets the property unless the value is null.
	 */
	private static void put(Properties p, String key, String value) {
		// Leaving out nulls makes reading return null again, so null fields survive a round trip.
		if (value != null)
			p.setProperty(key, value);
	}
}
