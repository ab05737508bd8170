package transformer.worker;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import transformer.tasks.Task;
import transformer.tasks.TaskManager;

/**
 * Queues a task on the worker again when its XML file or stylesheet changes.
 */
public class CheckerThread extends Thread {

	/**
	 * Set to end the thread.
	 */
	public volatile boolean stop = false;

	private final WorkerThread worker;

	/**
	 * The newest input time each task was queued for.
	 */
	private final Map<Task, Long> queuedTimes = new WeakHashMap<Task, Long>();

	public CheckerThread(WorkerThread worker) {
		this.worker = worker;
	}

	@Override
	public void run() {
		while (!stop) {
			checkTasks();
			try {
				// Checks once a second, so a change is picked up within about a second.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Queues each task whose XML file or stylesheet is newer than its output, or whose output is
	 * missing, once for each change of its inputs.
	 */
	void checkTasks() {
		// Holds the tasks lock while addTask takes the queue lock, so the lock order is tasks,
		// then queue.
		synchronized (TaskManager.tasks) {
			for (Task task : TaskManager.tasks) {
				// lastModified is 0 for a missing file, so a missing input counts as older than
				// any output.
				long inputTime = Math.max(new File(task.xmlFile).lastModified(), new File(task.xslFile).lastModified());
				File output = new File(task.outputFile);
				Long queuedTime = queuedTimes.get(task);
				// queuedTime queues each change only once, even when the run writes no newer
				// output. Example: inputs at 100 and output at 90 queue the task once with 100,
				// and not again until an input is newer than 100.
				if ((!output.exists() || inputTime > output.lastModified()) && (queuedTime == null || inputTime > queuedTime)) {
					queuedTimes.put(task, inputTime);
					worker.addTask(task);
				}
			}
		}
	}
}
