package transformer.errors;

/**
 * One error of a task's last run.
 */
public class ProcessError {

	/**
	 * The transformer's message with its location, or the text of another exception.
	 */
	public String message;

	public ProcessError(String message) {
		this.message = message;
	}
}
