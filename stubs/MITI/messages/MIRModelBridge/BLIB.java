// Stand-in for the host library's shared bridge messages and options (the host is not available).
package MITI.messages.MIRModelBridge;

import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;
import MITI.util.text.TextLiteralCollection;

public class BLIB {
	private static final TextLiteralCollection TEXTS = new TextLiteralCollection("BridgeLibrary");

	/** Debug output: its text is just the first argument; written only when debug output is on. */
	public static final MessageLiteral DBG_DEBUG = new MessageLiteral("BLIB_D0001",
			TEXTS.new TextLiteral("dbg_debug", "{0}"), MessageLevel.DEBUG);

	public static final MessageLiteral SOME_JARS_NOT_FOUND = new MessageLiteral("BLIB_E0002",
			TEXTS.new TextLiteral("some_jars_not_found", "Some required jar files were not found."), MessageLevel.ERROR);

	public static final MessageLiteral ERR_UNABLE_TO_OPEN_INPUT_FILE = new MessageLiteral("BLIB_E0003",
			TEXTS.new TextLiteral("err_unable_to_open_input_file", "Unable to open input file {0}: {1}"), MessageLevel.ERROR);

	public static final MessageLiteral WRN_UNSUPPORTED_MISC_PARAM = new MessageLiteral("BLIB_W0004",
			TEXTS.new TextLiteral("wrn_unsupported_misc_param", "Unsupported miscellaneous option ignored: {0}"), MessageLevel.WARNING);

	/** Optional file that lists database connections by name (used by the report import). */
	public static final BridgeOptionLiteral BP_CONNECTIONS_LIST = new BridgeOptionLiteral("Connections list",
			BridgeOptionLiteral.BridgeOptionType.FILE,
			TEXTS.new TextLiteral("bp_connections_list_name", "Connections list"),
			TEXTS.new TextLiteral("bp_connections_list_desc", "File that describes the database connections the input refers to by name."),
			TEXTS.new TextLiteral("bp_connections_list_default", ""));
}
