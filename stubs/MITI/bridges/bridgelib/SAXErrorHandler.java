// Stand-in for the host's bridge library SAX error handler (org.xml.sax.ErrorHandler writing to MIRLogger).
package MITI.bridges.bridgelib;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import MITI.util.log.MIRLogger;

/** Logs parser warnings and errors through the bridge logger; a fatal error stops the parse. */
public class SAXErrorHandler implements ErrorHandler {
	private final MIRLogger logger;

	public SAXErrorHandler(MIRLogger logger) {
		this.logger = logger;
	}

	private static String text(SAXParseException e) {
		String where = e.getSystemId() != null ? e.getSystemId() + ":" : "";
		return where + e.getLineNumber() + ":" + e.getColumnNumber() + ": " + e.getMessage();
	}

	public void warning(SAXParseException e) {
		logger.warning(text(e));
	}

	public void error(SAXParseException e) {
		logger.error(text(e));
	}

	public void fatalError(SAXParseException e) throws SAXException {
		logger.error(text(e));
		throw e;
	}
}
