package MITI.messages.MIRCognosRnReportStudio;

import MITI.literals.CognosRnReportStudioImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;

/**
 * Messages/Constants used across the Cognos report specification import bridge.
 */
public class MBI_CRS {
    /**
     * Identifier shared by every message and option of this bridge; it is also the name of the
     * literal collection (CognosRnReportStudioImportLiterals).
     */
    private static final String PREFIX = "CognosRnReportStudioImport";

    /**
     * Returns the shared identifier; PREFIX itself is private, so callers outside this class read
     * it only through this method.
     */
    public static String prefix() {
        return PREFIX;
    }

    /**
     * The first argument is the option key; options are looked up by it.
     */
    public static final BridgeOptionLiteral BP_FILE = new BridgeOptionLiteral("File", BridgeOptionLiteral.BridgeOptionType.FILE,
            CognosRnReportStudioImportLiterals.BP_FILE_NAME, CognosRnReportStudioImportLiterals.BP_FILE_DESC, CognosRnReportStudioImportLiterals.BP_FILE_DEFAULT);
    /**
     * A plain STRING option, whereas BP_FILE is typed FILE; both take their default text from the
     * literals.
     */
    public static final BridgeOptionLiteral BP_MODEL_NAME = new BridgeOptionLiteral("Model name", BridgeOptionLiteral.BridgeOptionType.STRING,
            CognosRnReportStudioImportLiterals.BP_MODEL_NAME_NAME, CognosRnReportStudioImportLiterals.BP_MODEL_NAME_DESC, CognosRnReportStudioImportLiterals.BP_MODEL_NAME_DEFAULT);
    /**
     * The literals give no default text for this option; its default is empty.
     */
    public static final BridgeOptionLiteral BP_MISCELLANEOUS = new BridgeOptionLiteral("Miscellaneous", BridgeOptionLiteral.BridgeOptionType.STRING,
            CognosRnReportStudioImportLiterals.BP_MISCELLANEOUS_NAME, CognosRnReportStudioImportLiterals.BP_MISCELLANEOUS_DESC, null);

    /**
     * The codes are numbered in declaration order, so a new message takes the next free number,
     * 0012, with the letter of its level.
     */
    public static final MessageLiteral OBJECT_NOT_FOUND = new MessageLiteral("MBI_CRS_W0001", CognosRnReportStudioImportLiterals.OBJECT_NOT_FOUND, MessageLiteral.MessageLevel.WARNING);
    public static final MessageLiteral MIR_COGNOSREPORTSTUDIO_I_POST_PROCESSING = new MessageLiteral("MBI_CRS_I0002", CognosRnReportStudioImportLiterals.MIR_COGNOSREPORTSTUDIO_I_POST_PROCESSING, MessageLiteral.MessageLevel.INFO);
    public static final MessageLiteral MIR_COGNOSREPORTSTUDIO_I_IMPORTING_MODEL = new MessageLiteral("MBI_CRS_I0003", CognosRnReportStudioImportLiterals.MIR_COGNOSREPORTSTUDIO_I_IMPORTING_MODEL, MessageLiteral.MessageLevel.INFO);
    public static final MessageLiteral MIR_COGNOSREPORTSTUDIO_I_PARSING_QUERY_EXPRESSIONS = new MessageLiteral("MBI_CRS_I0004", CognosRnReportStudioImportLiterals.MIR_COGNOSREPORTSTUDIO_I_PARSING_QUERY_EXPRESSIONS, MessageLiteral.MessageLevel.INFO);
    /**
     * Its level is WARNING and its code is W0005, even though its constant name carries _I_ like
     * the INFO messages around it; the level and code given here are what count.
     */
    public static final MessageLiteral MIR_COGNOSREPORTSTUDIO_I_QUERY_NOT_FOUND = new MessageLiteral("MBI_CRS_W0005", CognosRnReportStudioImportLiterals.MIR_COGNOSREPORTSTUDIO_I_QUERY_NOT_FOUND, MessageLiteral.MessageLevel.WARNING);
    public static final MessageLiteral MIR_COGNOSREPORTSTUDIO_I_PARSING_REPORT_EXPRESSIONS = new MessageLiteral("MBI_CRS_I0006", CognosRnReportStudioImportLiterals.MIR_COGNOSREPORTSTUDIO_I_PARSING_REPORT_EXPRESSIONS, MessageLiteral.MessageLevel.INFO);
    /**
     * Only thrown (as the text of an MIRException), never logged.
     */
    public static final MessageLiteral MIR_COGNOSREPORTSTUDIO_I_NOT_COGNOS_XML = new MessageLiteral("MBI_CRS_F0007", CognosRnReportStudioImportLiterals.MIR_COGNOSREPORTSTUDIO_I_NOT_COGNOS_XML, MessageLiteral.MessageLevel.FATAL);
    /**
     * The two FATAL codes are F0007 and F0008; the three after this one are warnings, numbered
     * W0009 to W0011.
     */
    public static final MessageLiteral UNABLE_TO_OPEN_INPUT_FILE = new MessageLiteral("MBI_CRS_F0008", CognosRnReportStudioImportLiterals.UNABLE_TO_OPEN_INPUT_FILE, MessageLiteral.MessageLevel.FATAL);
    public static final MessageLiteral QUERY_WITH_NO_CONNECTION = new MessageLiteral("MBI_CRS_W0009", CognosRnReportStudioImportLiterals.QUERY_WITH_NO_CONNECTION, MessageLiteral.MessageLevel.WARNING);
    public static final MessageLiteral CONNECTION_NOT_FOUND = new MessageLiteral("MBI_CRS_W0010", CognosRnReportStudioImportLiterals.CONNECTION_NOT_FOUND, MessageLiteral.MessageLevel.WARNING);
    public static final MessageLiteral RDS_NOT_FOUND = new MessageLiteral("MBI_CRS_W0011", CognosRnReportStudioImportLiterals.RDS_NOT_FOUND, MessageLiteral.MessageLevel.WARNING);
}
