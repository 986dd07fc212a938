// Stand-in for the host's ETL bridge library: a parameter finder for parameters written between a start and an end string.
package MITI.EtlBridgeLib.parameterProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * A parameter is text between the start and the end string (e.g. "#" and "#") that holds none of
 * the forbidden characters and is not empty; findParameter returns it with its delimiters.
 */
public class MIRSimpleParameterFinder implements MIRParameterFinder {

	/** Where the search stands in a text: the next search start and the start of the last match. */
	public static class Positions {
		private int next = 0;
		private int begin = -1;

		public boolean isFound() {
			return begin >= 0;
		}
	}

	private final String startString;
	private final String endString;
	private final String forbidden;

	public MIRSimpleParameterFinder(String startString, String endString, String forbiddenCharacters) {
		this.startString = startString;
		this.endString = endString;
		this.forbidden = forbiddenCharacters == null ? "" : forbiddenCharacters;
	}

	/**
	 * The next parameter from positions on, delimiters included, and positions moved past it; ""
	 * (and positions not found) when the text holds no more parameters.
	 */
	public String findParameter(String rawValue, Positions positions) {
		positions.begin = -1;
		if (rawValue == null || startString.isEmpty() || endString.isEmpty()) {
			return "";
		}
		while (positions.next < rawValue.length()) {
			int start = rawValue.indexOf(startString, positions.next);
			if (start < 0)
				break;
			int from = start + startString.length();
			int end = rawValue.indexOf(endString, from);
			if (end < 0)
				break;
			String name = rawValue.substring(from, end);
			if (!name.isEmpty() && !hasForbidden(name)) {
				positions.begin = start;
				positions.next = end + endString.length();
				return rawValue.substring(start, positions.next);
			}
			// not a parameter: its end string may start the next one
			positions.next = from;
		}
		positions.next = rawValue.length();
		return "";
	}

	private boolean hasForbidden(String text) {
		for (int i = 0; i < text.length(); i++)
			if (forbidden.indexOf(text.charAt(i)) >= 0)
				return true;
		return false;
	}

	public List<String> findParameters(String text) {
		List<String> found = new ArrayList<String>();
		Positions positions = new Positions();
		while (true) {
			String parameter = findParameter(text, positions);
			if (!positions.isFound())
				break;
			if (!parameter.isEmpty())
				found.add(parameter);
		}
		return found;
	}
}
