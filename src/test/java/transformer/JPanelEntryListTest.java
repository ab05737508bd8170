/*
 * Checks that the entry list shows only the filtered group's tasks, in list order, and that a
 * finished task's entry shows its error count.
 */
package transformer;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import transformer.lang.L;
import transformer.tasks.Task;
import transformer.tasks.TaskManager;

public class JPanelEntryListTest {

	private Task task(String name, String group) {
		Task task = new Task();
		task.name = name;
		task.group = group;
		// All three paths point to a file that does not exist, so process() ends in an exception
		// that it records as an error.
		task.xmlFile = task.xslFile = task.outputFile = new File("target", "no-such-file").getPath();
		TaskManager.tasks.add(task);
		return task;
	}

	private List<Task> shown(JPanelEntryList list) {
		List<Task> tasks = new ArrayList<Task>();
		for (Component entry : list.getComponents())
			tasks.add(((JPanelEntry) entry).task);
		return tasks;
	}

	@Test
	public void filterShowsGroupsTasksAndFailedTaskShowsErrors() throws Exception {
		L.readFromFile(new File("target", "en_dog.dat"));
		TaskManager.tasks.clear();
		Task a1 = task("a1", "A"), none1 = task("none1", null), b = task("b", "B"), a2 = task("a2", "A"), none2 = task("none2", null);
		// A null frame is enough, because filtering and taskFinished never use it.
		JPanelEntryList list = new JPanelEntryList(null);
		list.setGroupFilter("A");
		assertEquals(Arrays.asList(a1, a2), shown(list));
		list.setGroupFilter(null);
		assertEquals(Arrays.asList(none1, none2), shown(list));
		none2.process();
		list.taskFinished(none2);
		// none2 is the second entry shown. The expected text needs the language file to map
		// STATE_ERRORS to "Errors: {0}".
		assertEquals("Errors: " + none2.getErrorsCopy().size(), ((JPanelEntry) list.getComponent(1)).jLabelState.getText());
	}
}
