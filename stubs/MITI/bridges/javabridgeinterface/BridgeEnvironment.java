// Stand-in for the host program's description of where bridges are installed (the host is not available).
package MITI.bridges.javabridgeinterface;

import java.io.File;

public class BridgeEnvironment {
	private final File javaDirectory;

	public BridgeEnvironment(File javaDirectory) {
		this.javaDirectory = javaDirectory;
	}

	/** The bridge (java) directory: it holds the bridges' jar files and their rest/ folder. */
	public File getJavaDirectory() {
		return javaDirectory;
	}
}
