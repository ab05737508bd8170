/*
 * Runs real XSLT transformations on files in a temporary folder. The tests check the output
 * encoding, the errors a run leaves, and the writing and reading of the tasks file. The stylesheet
 * prints each item's text followed by a semicolon.
 */
package transformer.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import transformer.JFrameMain;
import transformer.misc.Config;

public class TaskTest {

	private static final String XSL = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'><xsl:output method='text'/>"
			+ "<xsl:template match='/'><xsl:for-each select='//item'><xsl:value-of select='.'/>;</xsl:for-each></xsl:template></xsl:stylesheet>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String write(String name, String text) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	private Task task(String xml, String xsl) throws Exception {
		Task task = new Task();
		task.xmlFile = write("in.xml", xml);
		task.xslFile = write("style.xsl", xsl);
		task.outputFile = new File(tmp.getRoot(), "out.txt").getPath();
		return task;
	}

	@Test
	public void transformsIntoOutputInItsEncoding() throws Exception {
		Task task = task("<list><item>a</item><item>\u00e9</item></list>", XSL);
		task.encoding = "ISO-8859-1";
		task.process();
		assertEquals("", JFrameMain.getErrorTextFull(task));
		// In ISO-8859-1 the é is the single byte 0xE9, so the four expected bytes show that the
		// task's encoding was used rather than UTF-8.
		assertArrayEquals("a;\u00e9;".getBytes(StandardCharsets.ISO_8859_1), Files.readAllBytes(new File(task.outputFile).toPath()));
	}

	@Test
	public void brokenStylesheetAndMissingXmlLeaveErrors() throws Exception {
		Task task = task("<list/>", XSL.replace("<xsl:template", "\n<xsl:template").replace("'.'", "'///'"));
		task.process();
		assertTrue(JFrameMain.getErrorTextFull(task), JFrameMain.getErrorTextFull(task).contains("style.xsl: line 2"));
		write("style.xsl", XSL);
		task.xmlFile = new File(tmp.getRoot(), "missing.xml").getPath();
		task.process();
		assertTrue(JFrameMain.getErrorTextFull(task), JFrameMain.getErrorTextFull(task).contains("missing.xml"));
		// The first run's line-2 error is gone, which shows that process() clears the errors of
		// the previous run.
		assertFalse(JFrameMain.getErrorTextFull(task).contains("line 2"));
	}

	@Test
	public void storedTasksReadBackAndGroupsAreListedOnce() throws Exception {
		System.setProperty("user.home", tmp.getRoot().getPath());
		Config.initCurrentDir();
		TaskManager.tasks.clear();
		for (String group : new String[] { "B", null, "A", "B" }) {
			Task task = task("<list/>", XSL);
			task.name = "task " + group;
			task.group = group;
			task.encoding = "UTF-16";
			TaskManager.tasks.add(task);
		}
		// Index 1 is the task without a group. storeTasks leaves its group key out, so it must
		// read back as null.
		Task stored = TaskManager.tasks.get(1);
		TaskManager.storeTasks();
		TaskManager.readFromConfig(Config.getTasksFile());
		assertEquals(4, TaskManager.tasks.size());
		Task read = TaskManager.tasks.get(1);
		assertEquals(Arrays.asList("task null", null, stored.xmlFile, stored.xslFile, stored.outputFile, "UTF-16"),
				Arrays.asList(read.name, read.group, read.xmlFile, read.xslFile, read.outputFile, read.encoding));
		// Groups come back in first-use order, each once, and the null group is left out.
		assertEquals(Arrays.asList("B", "A"), TaskManager.getGroups());
		// The missing file's exception is caught while reading, and the list is left empty.
		TaskManager.readFromConfig(new File(tmp.getRoot(), "none.properties"));
		assertTrue(TaskManager.tasks.isEmpty());
	}
}
