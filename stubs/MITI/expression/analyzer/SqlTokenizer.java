// Stand-in for the host's expression analyzer library: splits SQL text into tokens (no full SQL grammar).
package MITI.expression.analyzer;

import java.util.ArrayList;
import java.util.List;

/** Words, quoted identifiers, string literals, numbers and one-character symbols; comments are dropped. */
class SqlTokenizer {
	static final int WORD = 0, QUOTED = 1, STRING = 2, NUMBER = 3, SYMBOL = 4;

	static class Token {
		final int kind;
		final String value;	// unquoted for QUOTED, the text otherwise
		final int start, end;	// in the parsed text
		int depth;	// parenthesis depth (a parenthesis has the depth outside it)

		Token(int kind, String value, int start, int end) {
			this.kind = kind;
			this.value = value;
			this.start = start;
			this.end = end;
		}

		boolean is(String symbolOrWord) {
			return (kind == SYMBOL || kind == WORD) && value.equalsIgnoreCase(symbolOrWord);
		}

		boolean isName() {
			return kind == QUOTED || (kind == WORD && !SqlTokenizer.isKeyword(value));
		}
	}

	private static final java.util.Set<String> KEYWORDS = new java.util.HashSet<String>(java.util.Arrays.asList(
			"SELECT", "FROM", "WHERE", "GROUP", "BY", "HAVING", "ORDER", "ASC", "DESC", "UNION", "ALL", "DISTINCT",
			"INTERSECT", "EXCEPT", "MINUS", "AS", "ON", "JOIN", "INNER", "LEFT", "RIGHT", "FULL", "OUTER", "CROSS",
			"NATURAL", "USING", "AND", "OR", "NOT", "NULL", "IS", "IN", "LIKE", "ILIKE", "BETWEEN", "EXISTS", "CASE",
			"WHEN", "THEN", "ELSE", "END", "TRUE", "FALSE", "TOP", "LIMIT", "OFFSET", "FETCH", "FIRST", "NEXT", "ROWS",
			"ONLY", "WITH", "OVER", "PARTITION", "ESCAPE", "INTERVAL", "CURRENT_DATE", "CURRENT_TIME",
			"CURRENT_TIMESTAMP", "CURRENT_USER", "SYSDATE", "SYSTIMESTAMP", "LOCALTIMESTAMP", "SOME", "ANY", "NULLS",
			"QUALIFY", "WINDOW", "PRECEDING", "FOLLOWING", "UNBOUNDED", "RANGE", "ROWNUM"));

	static boolean isKeyword(String word) {
		return KEYWORDS.contains(word.toUpperCase());
	}

	static List<Token> tokenize(String text, boolean bracketQuotes) {
		List<Token> tokens = new ArrayList<Token>();
		int n = text.length();
		int i = 0;
		int depth = 0;
		while (i < n) {
			char c = text.charAt(i);
			int start = i;
			int before = tokens.size();
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '-' && i + 1 < n && text.charAt(i + 1) == '-') {
				while (i < n && text.charAt(i) != '\n')
					i++;
			} else if (c == '/' && i + 1 < n && text.charAt(i + 1) == '*') {
				int close = text.indexOf("*/", i + 2);
				i = close < 0 ? n : close + 2;
			} else if (c == '\'' || c == '"' || c == '`' || (c == '[' && bracketQuotes)) {
				char close = c == '[' ? ']' : c;
				StringBuilder value = new StringBuilder();
				i++;
				while (i < n) {
					char d = text.charAt(i++);
					if (d == close) {
						if (i < n && text.charAt(i) == close) {
							value.append(close);
							i++;
						} else
							break;
					} else
						value.append(d);
				}
				tokens.add(new Token(c == '\'' ? STRING : QUOTED, value.toString(), start, i));
			} else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(text.charAt(i + 1)))) {
				while (i < n && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '.'))
					i++;
				tokens.add(new Token(NUMBER, text.substring(start, i), start, i));
			} else if (Character.isLetter(c) || c == '_' || c == '@' || c == '#' || c == '$') {
				while (i < n && (Character.isLetterOrDigit(text.charAt(i)) || "_@#$".indexOf(text.charAt(i)) >= 0))
					i++;
				tokens.add(new Token(WORD, text.substring(start, i), start, i));
			} else {
				i++;
				tokens.add(new Token(SYMBOL, String.valueOf(c), start, i));
			}
			if (tokens.size() > before) {
				Token t = tokens.get(before);
				if (t.is(")"))
					depth--;
				t.depth = depth;
				if (t.is("("))
					depth++;
			}
		}
		return tokens;
	}
}
