/*
 * Stand-in for UtilsCommon of the maker's library, which can't be had: a small working replacement
 * with only the members that the program calls.
 */
package com.rwu.misc;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UtilsCommon {

	/**
	 * Copies a file, replacing the target.
	 */
	public static void copyFile(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Moves the old file to the new place when it exists and the new one does not.
	 */
	public static void migrateFile(File oldFile, File newFile) throws IOException {
		if (oldFile.exists() && !newFile.exists())
			Files.move(oldFile.toPath(), newFile.toPath());
	}
}
