// Stand-in for the host's bridge library XML DOM element (a read-only tree built from org.w3c.dom).
package MITI.bridges.dom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * One XML element: tag, attributes, the text directly inside it and its child elements. A missing
 * attribute or value reads as "", a missing child element as null.
 */
public class MIRDOMElement {
	private final String tagName;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private final String value;
	private final List<MIRDOMElement> children = new ArrayList<MIRDOMElement>();
	private final MIRDOMElement parent;

	MIRDOMElement(Element element, MIRDOMElement parent) {
		this.parent = parent;
		this.tagName = element.getTagName();
		NamedNodeMap attrs = element.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++)
			attributes.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		StringBuilder text = new StringBuilder();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE)
				children.add(new MIRDOMElement((Element) n, this));
			else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
				text.append(n.getNodeValue());
		}
		this.value = text.toString().trim();
	}

	public String getTagName() {
		return tagName;
	}

	/** The attribute's value, "" when it is not set. */
	public String getAttribute(String name) {
		String v = attributes.get(name);
		return v == null ? "" : v;
	}

	/** The text directly inside this element (trimmed), "" when there is none. */
	public String getValue() {
		return value;
	}

	/** The enclosing element, null for the root. */
	public MIRDOMElement getParent() {
		return parent;
	}

	public int getElementCount() {
		return children.size();
	}

	public int getElementCount(String tag) {
		return getElements(tag).size();
	}

	/** The index-th child element, null when there is none. */
	public MIRDOMElement getElement(int index) {
		return index >= 0 && index < children.size() ? children.get(index) : null;
	}

	/** The index-th child element with that tag, null when there is none. */
	public MIRDOMElement getElement(String tag, int index) {
		List<MIRDOMElement> list = getElements(tag);
		return index >= 0 && index < list.size() ? list.get(index) : null;
	}

	public MIRDOMElement getFirstElement(String tag) {
		return getElement(tag, 0);
	}

	/** The value of the first child element with that tag, "" when there is none. */
	public String getFirstElementValue(String tag) {
		MIRDOMElement e = getFirstElement(tag);
		return e == null ? "" : e.getValue();
	}

	/** The child elements with that tag, in document order. */
	public List<MIRDOMElement> getElements(String tag) {
		List<MIRDOMElement> list = new ArrayList<MIRDOMElement>();
		for (MIRDOMElement child : children)
			if (child.tagName.equals(tag))
				list.add(child);
		return list;
	}

	/** All child elements, in document order. */
	public List<MIRDOMElement> getAllElements() {
		return Collections.unmodifiableList(children);
	}
}
