// Stand-in for the host program's class path of a bridge run (the host is not available).
package MITI.bridges.javabridgeinterface;

import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Records the jar files a bridge needs and tells whether they exist. The stand-in runs bridges in
 * the host's own JVM, so the list is checked and logged, not used to load classes.
 */
public class ClassPath {
	private final List<File> files = new ArrayList<File>();

	/** Appends directory/name; false (and a warning) when that file does not exist. Every bridge passes required = true. */
	public boolean appendRelativeFilePath(File directory, String name, MIRLogger logger, boolean required) {
		File file = new File(directory, name);
		if (file.isFile()) {
			files.add(file);
			return true;
		}
		logger.warning("Required file not found: " + file.getAbsolutePath());
		return false;
	}

	/** Appends the file; false (and a warning) when it does not exist. */
	public boolean appendFilePath(String path, MIRLogger logger) {
		File file = new File(path);
		if (file.isFile()) {
			files.add(file);
			return true;
		}
		logger.warning("File not found: " + file.getAbsolutePath());
		return false;
	}

	/** Appends every .jar file of the directory; false (and a warning) when it holds none. */
	public boolean appendFilesInDirectory(File directory, MIRLogger logger) {
		File[] jars = directory.listFiles((dir, name) -> name.toLowerCase().endsWith(".jar"));
		if (jars == null || jars.length == 0) {
			logger.warning("No jar files found in " + directory.getAbsolutePath());
			return false;
		}
		Arrays.sort(jars);
		for (File jar : jars)
			if (jar.isFile())
				files.add(jar);
		return true;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (File file : files)
			text.append(text.length() == 0 ? "" : File.pathSeparator).append(file.getPath());
		return text.toString();
	}
}
