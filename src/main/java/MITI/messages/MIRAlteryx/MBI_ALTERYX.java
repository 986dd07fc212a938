package MITI.messages.MIRAlteryx;

import MITI.literals.AlteryxImportLiterals;
import MITI.util.text.MessageLiteral;

/**
 * Messages/Constants used across the Alteryx import bridge.
 */
public class MBI_ALTERYX {
    /**
     * Identifier shared by every message and option of this bridge; it is also the name of the
     * literal collection (AlteryxImportLiterals).
     */
    private static final String PREFIX = "AlteryxImport";

    public static String prefix() {
        return PREFIX;
    }

    /**
     * Option keys. The bridge reads its options by these plain keys (BridgeOptions.getValue(String, boolean));
     * the texts shown for them are AlteryxImportLiterals.BP_DIRECTORY_NAME/DESC/DEFAULT and
     * BP_MISCELLANEOUS_NAME/DESC/DEFAULT.
     */
    public static final String BP_DIRECTORY = "Directory";
    /**
     * These keys must equal the parameter ids the bridge lists; the interface test expects
     * "Directory" then "Miscellaneous", in that order.
     */
    public static final String BP_MISCELLANEOUS = "Miscellaneous";

    /**
     * Codes read MBI_ALTERYX_, then a letter matching the level (S for STATUS, F for FATAL), then
     * a number counting up across all four messages, for example F0004.
     */
    public static final MessageLiteral MSG_TEST_EXECUTED = new MessageLiteral("MBI_ALTERYX_S0001", AlteryxImportLiterals.MSG_TEST_EXECUTED, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral MSG_CONNECTION_TEST_FAILED = new MessageLiteral("MBI_ALTERYX_F0002", AlteryxImportLiterals.MSG_CONNECTION_TEST_FAILED, MessageLiteral.MessageLevel.FATAL);
    public static final MessageLiteral MSG_CONNECTION_TEST_SUCCEEDED = new MessageLiteral("MBI_ALTERYX_S0003", AlteryxImportLiterals.MSG_CONNECTION_TEST_SUCCEEDED, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral TEST_EXCEPTION = new MessageLiteral("MBI_ALTERYX_F0004", AlteryxImportLiterals.TEST_EXCEPTION, MessageLiteral.MessageLevel.FATAL);
}
