package transformer.misc;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Static settings and the locations of the program's and the user's files.
 */
public class Config {

	public static Properties properties = new Properties();

	/**
	 * The program folder: the jar's folder, or the parent of the classes folder.
	 */
	public static File applicationDir = null;

	/**
	 * The help page's file URI, set by initCurrentDir.
	 */
	public static String URL_DOKU = null;

	/**
	 * The charset names that Java offers, filled by initEncodings.
	 */
	public static ArrayList<String> encodings = new ArrayList<String>();

	/**
	 * Finds the program folder and creates the user's folder. Returns false when the program
	 * folder can't be found.
	 */
	public static boolean initCurrentDir() {
		try {
			// The code source is the jar file or the classes folder; its parent is the program
			// folder. A missing code source or a bad URI ends up in the catch.
			File code = new File(Config.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			applicationDir = code.getParentFile();
		} catch (Exception e) {
			System.err.println("Cannot find the program folder: " + e);
			return false;
		}
		// Set only once applicationDir is known.
		URL_DOKU = new File(applicationDir, "help.html").toURI().toString();
		// The result of mkdirs is ignored; a failure shows only when a file in the folder is
		// written.
		getUserDir().mkdirs();
		// Also false when the found parent is not a folder.
		return applicationDir.isDirectory();
	}

	/**
	 * The user's folder, .transformer in the user's home.
	 */
	private static File getUserDir() {
		// Reads user.home on every call, so changing that property moves every user file.
		return new File(System.getProperty("user.home"), ".transformer");
	}

	public static File getConfigFile() {
		return new File(getUserDir(), "config.properties");
	}

	public static File getTasksFile() {
		return new File(getUserDir(), "tasks.properties");
	}

	public static File getLogFile() {
		return new File(getUserDir(), "log.txt");
	}

	/**
	 * Where older versions kept the config file: the program folder.
	 */
	public static File getConfigFileOld() {
		return new File(applicationDir, "config.properties");
	}

	/**
	 * Where older versions kept the tasks file: the program folder.
	 */
	public static File getTasksFileOld() {
		return new File(applicationDir, "tasks.properties");
	}

	/**
	 * Tasks that an installation hands to new users.
	 */
	public static File getTasksOfInstallationFile() {
		return new File(applicationDir, "tasks_installation.properties");
	}

	/**
	 * Loads the properties from the config file, if there is one.
	 */
	public static void readConfig() {
		// A missing file keeps the current properties. load adds to them without clearing.
		if (!getConfigFile().exists())
			return;
		try (InputStream in = new FileInputStream(getConfigFile())) {
			properties.load(in);
		} catch (IOException e) {
			System.err.println("Cannot read config: " + e);
		}
	}

	/**
	 * Stores the properties in the config file.
	 */
	public static void writeConfig() {
		// Replaces the whole file with the current properties.
		try (OutputStream out = new FileOutputStream(getConfigFile())) {
			properties.store(out, null);
		} catch (IOException e) {
			System.err.println("Cannot write config: " + e);
		}
	}

	/**
	 * Returns the property as an int, or the default when it is missing or not a number.
	 */
	public static int getIntProperty(String key, int defaultValue) {
		try {
			// A missing key passes null, which parseInt rejects with NumberFormatException, so a
			// missing key also returns the default.
			return Integer.parseInt(properties.getProperty(key));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Returns the bounds stored under the key as "x,y,width,height", or null.
	 */
	public static Rectangle getWindowBounds(String key) {
		String value = properties.getProperty(key);
		if (value == null)
			return null;
		// "10,20,300,400" gives x 10, y 20, width 300, height 400. Fewer than four parts or a
		// non-number returns null; extra parts are ignored.
		String[] parts = value.split(",");
		try {
			return new Rectangle(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static void storeWindowBounds(Rectangle bounds, String key) {
		properties.setProperty(key, bounds.x + "," + bounds.y + "," + bounds.width + "," + bounds.height);
	}

	/**
	 * Fills encodings with the charset names that Java offers.
	 */
	public static void initEncodings() {
		// availableCharsets is sorted by name, so the list is alphabetical. Until this runs the
		// list is empty, and JDialogEditTask builds its box from it.
		encodings = new ArrayList<String>(Charset.availableCharsets().keySet());
	}
}
