// Stand-in for the host program's holder of a bridge run's option values (the host is not available).
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.util.text.BridgeOptionLiteral;

import java.util.LinkedHashMap;
import java.util.Map;

public class BridgeOptions {
	private final Map<String, String> values;

	/** values: option key to the value given for it (a default already filled in counts as given). */
	public BridgeOptions(Map<String, String> values) {
		this.values = new LinkedHashMap<String, String>(values);
	}

	/** The value given for the key, else ""; never null. A required option left empty throws. */
	public String getValue(String key, boolean required) throws MIRException {
		return check(key, values.get(key), "", required);
	}

	/** The value given for the option, else its default text, else ""; never null. A required option left empty throws. */
	public String getValue(BridgeOptionLiteral option, boolean required) throws MIRException {
		return check(option.getParameterId(), values.get(option.getParameterId()), option.getDefaultValue(), required);
	}

	private static String check(String key, String value, String defaultValue, boolean required) throws MIRException {
		if (value == null || value.isEmpty())
			value = defaultValue;
		if (required && value.trim().isEmpty())
			throw new MIRException("The required option '" + key + "' has no value.");
		return value;
	}
}
