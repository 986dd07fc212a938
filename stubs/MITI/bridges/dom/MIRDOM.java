// Stand-in for the host's bridge library XML DOM reader (parses a file with javax.xml into MIRDOMElement trees).
package MITI.bridges.dom;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

import MITI.MIRException;
import MITI.bridges.bridgelib.SAXErrorHandler;
import MITI.util.log.MIRLogger;

public class MIRDOM {
	private final MIRLogger logger;

	public MIRDOM(MIRLogger logger) {
		this.logger = logger;
	}

	/** Parses the file (not namespace aware, so "xmlns" reads as an attribute) and returns its root element. */
	public MIRDOMElement parseFile(File file) throws MIRException {
		if (file == null || !file.isFile())
			throw new MIRException("Cannot read the XML file '" + file + "'");
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// external DTDs and entities are never read
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			builder.setErrorHandler(new SAXErrorHandler(logger));
			return new MIRDOMElement(builder.parse(file).getDocumentElement(), null);
		} catch (Exception e) {
			throw new MIRException("Cannot parse the XML file '" + file.getPath() + "': " + e.getMessage(), e);
		}
	}
}
