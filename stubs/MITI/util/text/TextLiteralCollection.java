// Stand-in for the host library's collection of translatable texts (the host is not available).
package MITI.util.text;

/**
 * A named set of texts. Each text has a lookup key and its default (English) text; the stand-in
 * has no translations, so the default text is always the text and the names are not used.
 */
public class TextLiteralCollection {

	public TextLiteralCollection(String name) {
	}

	public class TextLiteral {
		private final String text;

		public TextLiteral(String key, String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}
}
