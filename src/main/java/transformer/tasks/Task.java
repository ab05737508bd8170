package transformer.tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import transformer.errors.ProcessError;

/**
 * Transforms an XML file with an XSLT stylesheet into an output file.
 */
public class Task {

	public String name;

	/**
	 * The task's group, null for no group.
	 */
	public String group;

	public String xmlFile;

	public String xslFile;

	public String outputFile;

	/**
	 * The output's charset.
	 */
	public String encoding = "UTF-8";

	/**
	 * The errors of the last run: the worker writes them while the window reads them.
	 */
	private final List<ProcessError> errors = Collections.synchronizedList(new ArrayList<ProcessError>());

	/**
	 * Runs the transformation; each warning, error and exception becomes a ProcessError.
	 */
	public void process() {
		// Cleared first so errors of the previous run never remain. A reader may see an empty list
		// while the run is going.
		errors.clear();
		ErrorListener listener = new ErrorListener() {
			// The message carries the file and line where the transformer knows them.
			public void warning(TransformerException e) {
				errors.add(new ProcessError(e.getMessageAndLocation()));
			}

			public void error(TransformerException e) {
				// An error is recorded like a warning, and the transformation goes on.
				warning(e);
			}

			public void fatalError(TransformerException e) throws TransformerException {
				// A fatal error ends the run; the catch below records it.
				throw e;
			}
		};
		try {
			TransformerFactory factory = TransformerFactory.newInstance();
			// The factory's listener gets the stylesheet's problems, and the transformer's
			// listener gets those met while transforming.
			factory.setErrorListener(listener);
			Transformer transformer = factory.newTransformer(new StreamSource(new File(xslFile)));
			transformer.setErrorListener(listener);
			transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
			// Opened only after the stylesheet has compiled, so a broken stylesheet leaves the old
			// output untouched. A failing XML read still starts with an emptied output file.
			try (OutputStream out = new FileOutputStream(outputFile)) {
				transformer.transform(new StreamSource(new File(xmlFile)), new StreamResult(out));
			}
		} catch (TransformerException e) {
			// the exception only sums up what the listener has reported, where it has
			if (errors.isEmpty())
				errors.add(new ProcessError(e.getMessageAndLocation()));
		} catch (Exception e) {
			// Any other failure is recorded with its class name and message.
			errors.add(new ProcessError(e.toString()));
		}
	}

	/**
	 * Returns a copy of the errors of the last run.
	 */
	public List<ProcessError> getErrorsCopy() {
		// The copy is taken under the synchronized list's lock, so callers can iterate it while
		// the worker adds.
		return new ArrayList<ProcessError>(errors);
	}
}
