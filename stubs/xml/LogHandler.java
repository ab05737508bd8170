/*
 * Stand-in for LogHandler of the maker's library, which can't be had: a small working replacement
 * with only the members that the program calls.
 */
package xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class LogHandler extends Handler {

	private final String lineSeparator;

	private final Writer writer;

	private LogHandler(String lineSeparator, File file) throws IOException {
		this.lineSeparator = lineSeparator;
		writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
	}

	/**
	 * Adds a handler to the root logger that appends each record to the file, each line ending
	 * with lineSeparator.
	 */
	public static void initLogHandler(String lineSeparator, File file) {
		try {
			Logger.getLogger("").addHandler(new LogHandler(lineSeparator, file));
		} catch (IOException e) {
			System.err.println("Cannot open log file " + file + ": " + e);
		}
	}

	@Override
	public synchronized void publish(LogRecord record) {
		StringBuilder sb = new StringBuilder();
		sb.append(new Date(record.getMillis())).append(' ').append(record.getLevel()).append(' ');
		sb.append(new SimpleFormatter().formatMessage(record)).append(lineSeparator);
		if (record.getThrown() != null) {
			StringWriter trace = new StringWriter();
			record.getThrown().printStackTrace(new PrintWriter(trace));
			for (String line : trace.toString().split("\\R"))
				sb.append(line).append(lineSeparator);
		}
		try {
			writer.write(sb.toString());
			writer.flush();
		} catch (IOException e) {
			reportError(null, e, 0);
		}
	}

	@Override
	public void flush() {
	}

	@Override
	public synchronized void close() {
		try {
			writer.close();
		} catch (IOException e) {
			reportError(null, e, 0);
		}
	}
}
