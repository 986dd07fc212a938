// Stand-in for the host program's list of a bridge's parameters (the host is not available).
package MITI.bridges.javabridgeinterface;

import MITI.util.text.BridgeOptionLiteral;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Parameters implements Iterable<Parameter> {
	private final List<Parameter> parameters = new ArrayList<Parameter>();

	/** The last flag's meaning is not known to the stand-in; it is accepted and not used. */
	public void addParameter(BridgeOptionLiteral option, boolean required, String[] extensions,
			Parameter.OpenMode openMode, boolean flag) {
		parameters.add(new Parameter(option.getParameterId(), option, required, extensions, openMode));
	}

	/** A parameter known by its key only (no default text). */
	public void addParameter(String key, boolean required, String[] extensions,
			Parameter.OpenMode openMode, boolean flag) {
		parameters.add(new Parameter(key, null, required, extensions, openMode));
	}

	public Iterator<Parameter> iterator() {
		return parameters.iterator();
	}
}
