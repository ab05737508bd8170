/*
 * Tests the worker and checker threads using tasks built from temporary xml, xsl and output files
 * with set modification times. They expect a task queued twice to reach each listener once, in
 * registration order and on the event dispatch thread. They also expect the checker to queue a
 * task only when its input is newer than its output, once per change.
 */
package transformer.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import transformer.interfaces.ITaskListener;
import transformer.tasks.Task;
import transformer.tasks.TaskManager;

public class WorkerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The xml file gets inputTime and the output gets outputTime, so inputTime above outputTime
	 * marks the task as changed; the xsl time of 1000000 is never newer than any input here.
	 */
	private Task task(String name, long inputTime, long outputTime) throws Exception {
		Task task = new Task();
		task.xmlFile = tmp.newFile(name + ".xml").getPath();
		task.xslFile = tmp.newFile(name + ".xsl").getPath();
		task.outputFile = tmp.newFile(name + ".out").getPath();
		new File(task.xmlFile).setLastModified(inputTime);
		new File(task.xslFile).setLastModified(1000000);
		new File(task.outputFile).setLastModified(outputTime);
		return task;
	}

	private ITaskListener listener(final String name, final List<String> events, final CountDownLatch finished) {
		return new ITaskListener() {
			public void taskStarted(Task task) {
				// The suffix makes a call off the event thread show up as a mismatch in the
				// asserted list.
				events.add(name + " started" + (SwingUtilities.isEventDispatchThread() ? "" : " off the event thread"));
			}

			public void taskFinished(Task task) {
				events.add(name + " finished");
				finished.countDown();
			}
		};
	}

	@Test
	public void queuedTaskReachesListenersInOrder() throws Exception {
		List<String> events = Collections.synchronizedList(new ArrayList<String>());
		// Two counts, one per listener's taskFinished call.
		CountDownLatch finished = new CountDownLatch(2);
		WorkerThread worker = new WorkerThread();
		worker.addTaskListener(listener("first", events, finished));
		worker.addTaskListener(listener("second", events, finished));
		Task task = task("a", 2000000, 1000000);
		worker.addTask(task);
		// Adding the same task twice still expects just one start and one finish per listener.
		worker.addTask(task);
		worker.start();
		assertTrue(finished.await(10, TimeUnit.SECONDS));
		worker.stop = true;
		worker.join(5000);
		// The empty task waits until events already queued on the event thread have run.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals(Arrays.asList("first started", "second started", "first finished", "second finished"), events);
	}

	@Test
	public void checkerQueuesChangedTaskOncePerChange() throws Exception {
		final List<Task> queued = new ArrayList<Task>();
		// Recording instead of queuing lets the test see what the checker hands over.
		WorkerThread worker = new WorkerThread() {
			@Override
			public void addTask(Task task) {
				queued.add(task);
			}
		};
		Task changed = task("changed", 3000000, 2000000);
		Task upToDate = task("upToDate", 2000000, 3000000);
		// TaskManager.tasks is static, so it is cleared before use.
		TaskManager.tasks.clear();
		TaskManager.tasks.addAll(Arrays.asList(changed, upToDate));
		CheckerThread checker = new CheckerThread(worker);
		checker.checkTasks();
		checker.checkTasks();
		assertEquals(Arrays.asList(changed), queued);
		// At 4000000 the input is newer than the output at 2000000 again.
		new File(changed.xmlFile).setLastModified(4000000);
		checker.checkTasks();
		assertEquals(Arrays.asList(changed, changed), queued);
	}
}
