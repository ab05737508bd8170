/*
 * Checks the placeholders and fallback of the language texts, and that window bounds and int
 * properties survive a write and read of the config file.
 */
package transformer.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import transformer.lang.L;

public class ConfigTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void languageFileFillsArgsAndMissingKeyGivesKey() throws Exception {
		File file = tmp.newFile("lang.dat");
		Files.write(file.toPath(), "GREETING=Hello {0} and {1}\n".getBytes(StandardCharsets.UTF_8));
		L.readFromFile(file);
		assertEquals("Hello A and B", L.get("GREETING", "A", "B"));
		// A key missing from the file comes back as itself.
		assertEquals("NO_SUCH_KEY", L.get("NO_SUCH_KEY"));
	}

	@Test
	public void configSurvivesWriteAndRead() {
		// Points the user folder into the temporary folder, so writeConfig and readConfig use a
		// fresh config file there.
		System.setProperty("user.home", tmp.getRoot().getPath());
		assertTrue(Config.initCurrentDir());
		Config.storeWindowBounds(new Rectangle(10, 20, 300, 400), "MAIN_WINDOW");
		Config.properties.setProperty("DIVIDER", "123");
		Config.properties.setProperty("BROKEN", "12x");
		Config.writeConfig();
		// Clearing first means the asserted values can only come from the file.
		Config.properties.clear();
		Config.readConfig();
		assertEquals(new Rectangle(10, 20, 300, 400), Config.getWindowBounds("MAIN_WINDOW"));
		assertEquals(123, Config.getIntProperty("DIVIDER", 5));
		// "12x" fails Integer.parseInt, so the default 5 is returned.
		assertEquals(5, Config.getIntProperty("BROKEN", 5));
		assertNull(Config.getWindowBounds("NO_WINDOW"));
	}
}
