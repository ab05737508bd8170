package transformer.lang;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * The user texts, read from the language file.
 */
public class L {

	/**
	 * Empty until readFromFile has run, so get returns the keys themselves until then.
	 */
	private static final Properties texts = new Properties();

	/**
	 * Loads the language file (UTF-8, KEY=text lines).
	 */
	public static void readFromFile(File file) throws IOException {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			// Adds to the texts already loaded. A second file replaces equal keys and keeps the
			// others.
			texts.load(reader);
		}
	}

	/**
	 * Returns the text of the key, or the key itself when the file lacks it.
	 */
	public static String get(String key) {
		return texts.getProperty(key, key);
	}

	/**
	 * Returns the text of the key with the args filled into {0}, {1} and so on.
	 */
	public static String get(String key, Object... args) {
		// MessageFormat treats a single quote as an escape, so an apostrophe must be doubled in
		// the file. Example: "Hello {0}" with "A" gives "Hello A".
		return MessageFormat.format(get(key), args);
	}
}
