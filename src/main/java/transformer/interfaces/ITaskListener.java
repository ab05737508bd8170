package transformer.interfaces;

import transformer.tasks.Task;

/**
 * Told by the worker when a task starts and finishes, on the Swing event thread.
 */
public interface ITaskListener {

	/**
	 * Called before the task runs; taskFinished follows once the run is over.
	 */
	void taskStarted(Task task);

	void taskFinished(Task task);
}
