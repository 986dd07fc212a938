// Stand-in for the host program's store of the option values a user gave (the host is not available).
package MITI.bridges.javabridgeinterface;

import MITI.MIRException;

import java.util.LinkedHashMap;
import java.util.Map;

/** Option key to value, as given on the command line as Name=Value. */
public class MimbOptions {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void setOptionValue(String key, String value) {
		values.put(key, value);
	}

	/** The value given for the key, else ""; a required option left empty throws. */
	public String getOptionValue(String key, boolean required) throws MIRException {
		String value = values.get(key);
		if (value == null)
			value = "";
		if (required && value.trim().isEmpty())
			throw new MIRException("The required option '" + key + "' has no value.");
		return value;
	}

	public Map<String, String> getValues() {
		return new LinkedHashMap<String, String>(values);
	}
}
