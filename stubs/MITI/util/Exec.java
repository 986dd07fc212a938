// Stand-in for the host library's command-line option helper (the host is not available).
package MITI.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Exec {

	/** Same as getArguments: the bridges' "Miscellaneous" option string split into switches. */
	public static Map<String, String> getMiscellaneousArguments(String line) {
		return getArguments(line);
	}

	/**
	 * Splits an option string such as {@code -m 4G -r -j -Dx=y} into a map (in order) of switch to
	 * value: a switch's value is the next word when that word is not itself a switch, else null;
	 * {@code -j} takes the whole rest of the line. Double quotes group words and are removed.
	 * A word that follows no switch is kept as a key with a null value.
	 */
	public static Map<String, String> getArguments(String line) {
		Map<String, String> arguments = new LinkedHashMap<String, String>();
		if (line == null)
			return arguments;
		List<String> words = new ArrayList<String>();
		List<Integer> ends = new ArrayList<Integer>();
		StringBuilder word = null;
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') {
				quoted = !quoted;
				if (word == null)
					word = new StringBuilder();
			} else if (Character.isWhitespace(c) && !quoted) {
				if (word != null) {
					words.add(word.toString());
					ends.add(i);
					word = null;
				}
			} else {
				if (word == null)
					word = new StringBuilder();
				word.append(c);
			}
		}
		if (word != null) {
			words.add(word.toString());
			ends.add(line.length());
		}
		for (int i = 0; i < words.size(); i++) {
			String key = words.get(i);
			if (key.equals("-j")) {
				String rest = line.substring(ends.get(i)).trim();
				if (rest.length() > 1 && rest.startsWith("\"") && rest.endsWith("\""))
					rest = rest.substring(1, rest.length() - 1);
				arguments.put(key, rest.isEmpty() ? null : rest);
				break;
			}
			String value = null;
			if (key.startsWith("-") && i + 1 < words.size() && !words.get(i + 1).startsWith("-")) {
				value = words.get(i + 1);
				i++;
			}
			arguments.put(key, value);
		}
		return arguments;
	}
}
