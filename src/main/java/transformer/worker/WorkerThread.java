package transformer.worker;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import transformer.interfaces.ITaskListener;
import transformer.tasks.Task;

/**
 * Runs the queued tasks one at a time and tells the listeners about each.
 */
public class WorkerThread extends Thread {

	private static final Logger LOG = Logger.getLogger(WorkerThread.class.getName());

	/**
	 * Set to end the thread.
	 */
	public volatile boolean stop = false;

	/**
	 * Copy-on-write, so listeners can be added while the event thread walks the list.
	 */
	private final List<ITaskListener> listeners = new CopyOnWriteArrayList<ITaskListener>();

	private final LinkedList<Task> queue = new LinkedList<Task>();

	public void addTaskListener(ITaskListener listener) {
		listeners.add(listener);
	}

	/**
	 * Queues the task unless it is queued already.
	 */
	public void addTask(Task task) {
		synchronized (queue) {
			// Task does not override equals here, so this checks for the same object. A running
			// task has been removed, so it can be queued again.
			if (!queue.contains(task)) {
				queue.add(task);
				queue.notify();
			}
		}
	}

	@Override
	public void run() {
		while (!stop) {
			Task task;
			synchronized (queue) {
				if (queue.isEmpty()) {
					try {
						// The timeout makes the loop see stop within about half a second even
						// without a notify.
						queue.wait(500);
					} catch (InterruptedException e) {
						return;
					}
					// Back to the top to check stop and the queue again after waking.
					continue;
				}
				task = queue.removeFirst();
			}
			tellListeners(task, true);
			// Runs outside the queue lock, so addTask does not block while a task runs.
			task.process();
			LOG.info("Task " + task.name + " finished with " + task.getErrorsCopy().size() + " errors");
			tellListeners(task, false);
		}
	}

	/**
	 * Tells the listeners, in the order they were added, on the Swing event thread.
	 */
	private void tellListeners(Task task, boolean started) {
		// invokeLater runs the calls in the order they were posted, so taskStarted comes before
		// taskFinished for each run.
		SwingUtilities.invokeLater(() -> {
			for (ITaskListener listener : listeners) {
				if (started)
					listener.taskStarted(task);
				else
					listener.taskFinished(task);
			}
		});
	}
}
