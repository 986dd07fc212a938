// Stand-in for the host library's logged message with an id, a text and a level (the host is not available).
package MITI.util.text;

import MITI.util.log.MIRLogger;

import java.text.MessageFormat;

/**
 * A message: its text holds {0}, {1}... placeholders that are filled with java.text.MessageFormat.
 * A single quote in a text is an apostrophe, not MessageFormat quoting. The id is not used by the stand-in.
 */
public class MessageLiteral {
	public enum MessageLevel { DEBUG, INFO, STATUS, WARNING, ERROR, FATAL }

	private final TextLiteralCollection.TextLiteral text;
	private final MessageLevel level;

	public MessageLiteral(String id, TextLiteralCollection.TextLiteral text, MessageLevel level) {
		this.text = text;
		this.level = level;
	}

	/** The unformatted text. */
	public String getText() {
		return text.getText();
	}

	/** The text with its placeholders filled from args. */
	public String getMessage(Object... args) {
		return new MessageFormat(getText().replace("'", "''")).format(args == null ? new Object[0] : args);
	}

	/** Writes the formatted text through the host's logger with this message's level. */
	public void log(Object... args) {
		MIRLogger.getLogger().log(level, getMessage(args), null);
	}

	/** Same as log(args), and the exception's stack trace goes with it. */
	public void log(Throwable cause, Object... args) {
		MIRLogger.getLogger().log(level, getMessage(args), cause);
	}

	/** Writes the text (no arguments) through the given logger. */
	public void log(MIRLogger logger) {
		logger.log(level, getMessage(), null);
	}
}
