// Stand-in for the host library's logger (the host is not available).
package MITI.util.log;

import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * The logger the host hands to bridges. Writes "LEVEL: text" lines to standard error, so that
 * standard output keeps only the results the runner prints. DEBUG lines are written only when
 * debug output is switched on (the runner's -debug).
 */
public class MIRLogger {
	private static final MIRLogger LOGGER = new MIRLogger();
	private static volatile boolean debug = false;

	public static MIRLogger getLogger() {
		return LOGGER;
	}

	public static void setDebug(boolean on) {
		debug = on;
	}

	public static boolean isDebug() {
		return debug;
	}

	public void log(MessageLevel level, String text, Throwable cause) {
		if (level == MessageLevel.DEBUG && !debug)
			return;
		synchronized (System.err) {
			System.err.println(level + ": " + text);
			if (cause != null)
				cause.printStackTrace(System.err);
		}
	}

	public void debug(String text) {
		log(MessageLevel.DEBUG, text, null);
	}

	public void warning(String text) {
		log(MessageLevel.WARNING, text, null);
	}

	public void error(String text) {
		log(MessageLevel.ERROR, text, null);
	}
}
