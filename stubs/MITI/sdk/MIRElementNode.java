// Stand-in for the host's metadata model library (not available): a reference to a model element found in an expression.
package MITI.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A reference such as [Sales].[Orders].[Amount] or dbo.Orders: its name parts from the outermost
 * qualifier to the element name, the text as written and the element type it should resolve to
 * (75 a table, 77 a column or report item).
 */
public class MIRElementNode {
	public static final short TABLE = 75;
	public static final short COLUMN = 77;

	private final List<MIRElementNamePart> parts = new ArrayList<MIRElementNamePart>();
	private final String originalText;
	private final short destinationElementType;

	public MIRElementNode(List<String> names, String originalText, short destinationElementType) {
		for (String name : names)
			parts.add(new MIRElementNamePart(name));
		this.originalText = originalText;
		this.destinationElementType = destinationElementType;
	}

	public List<MIRElementNamePart> getElementNamePartByPosition() {
		return Collections.unmodifiableList(parts);
	}

	public String getOriginalText() {
		return originalText;
	}

	public short getDestinationElementType() {
		return destinationElementType;
	}
}
