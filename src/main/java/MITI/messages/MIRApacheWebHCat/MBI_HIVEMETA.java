/*
 * Collects the bridge's fixed texts as static constants: user-facing options built as
 * BridgeOptionLiteral objects and numbered diagnostic messages built as MessageLiteral objects.
 * Every display name, description and default comes from ApacheWebHCatImportLiterals, so this
 * class only pairs those texts with identifiers, types and severity levels. There is no mutable
 * state here; all fields are static final and set once when the class is initialized.
 */
package MITI.messages.MIRApacheWebHCat;

import MITI.literals.ApacheWebHCatImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.TextLiteralCollection;

/**
 * Messages/Constants used across the bridge.
 */
public class MBI_HIVEMETA {
    /**
     * Private, so the prefix is readable only through prefix().
     */
    private static final String PREFIX = "ApacheWebHCatImport";

    public static String prefix() {
        return PREFIX;
    }

    /**
     * Same literal object that BP_URL receives as its default, exposed separately so code can read
     * the default without going through the option. The URL, host, port, database, tables and user
     * options all follow this pairing; the two library directories and the password have no such
     * field here.
     */
    public static final TextLiteralCollection.TextLiteral BP_URL_DEFAULT = ApacheWebHCatImportLiterals.BP_URL_DEFAULT;
    /**
     * Each option takes a key string, a value type, then name, description and default texts in
     * that order.
     */
    public static final BridgeOptionLiteral BP_URL = new BridgeOptionLiteral("URL", BridgeOptionLiteral.BridgeOptionType.STRING,
            ApacheWebHCatImportLiterals.BP_URL_NAME, ApacheWebHCatImportLiterals.BP_URL_DESC, ApacheWebHCatImportLiterals.BP_URL_DEFAULT);
    /**
     * DIRECTORY type, unlike the STRING options around it; the JSON library option below uses the
     * same type.
     */
    public static final BridgeOptionLiteral BP_HTTP_LIB_DIR = new BridgeOptionLiteral("Http client location", BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
            ApacheWebHCatImportLiterals.BP_HTTP_LIB_DIR_NAME, ApacheWebHCatImportLiterals.BP_HTTP_LIB_DIR_DESC, ApacheWebHCatImportLiterals.BP_HTTP_LIB_DIR_DEFAULT);
    public static final BridgeOptionLiteral BP_JSON_LIB_DIR = new BridgeOptionLiteral("JSON lib location", BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
            ApacheWebHCatImportLiterals.BP_JSON_LIB_DIR_NAME, ApacheWebHCatImportLiterals.BP_JSON_LIB_DIR_DESC, ApacheWebHCatImportLiterals.BP_JSON_LIB_DIR_DEFAULT);
    public static final TextLiteralCollection.TextLiteral BP_HOST_DEFAULT = ApacheWebHCatImportLiterals.BP_HOST_DEFAULT;
    public static final BridgeOptionLiteral BP_HOST = new BridgeOptionLiteral("Host", BridgeOptionLiteral.BridgeOptionType.STRING,
            ApacheWebHCatImportLiterals.BP_HOST_NAME, ApacheWebHCatImportLiterals.BP_HOST_DESC, ApacheWebHCatImportLiterals.BP_HOST_DEFAULT);
    public static final TextLiteralCollection.TextLiteral BP_PORT_DEFAULT = ApacheWebHCatImportLiterals.BP_PORT_DEFAULT;
    /**
     * Declared as STRING rather than a numeric type, so the port is held as text.
     */
    public static final BridgeOptionLiteral BP_PORT = new BridgeOptionLiteral("Port", BridgeOptionLiteral.BridgeOptionType.STRING,
            ApacheWebHCatImportLiterals.BP_PORT_NAME, ApacheWebHCatImportLiterals.BP_PORT_DESC, ApacheWebHCatImportLiterals.BP_PORT_DEFAULT);
    public static final TextLiteralCollection.TextLiteral BP_HIVE_DATABASE_DEFAULT = ApacheWebHCatImportLiterals.BP_HIVE_DATABASE_DEFAULT;
    /**
     * The only option of type REPOSITORY_SUBSET.
     */
    public static final BridgeOptionLiteral BP_HIVE_DATABASE = new BridgeOptionLiteral("Database", BridgeOptionLiteral.BridgeOptionType.REPOSITORY_SUBSET,
            ApacheWebHCatImportLiterals.BP_HIVE_DATABASE_NAME, ApacheWebHCatImportLiterals.BP_HIVE_DATABASE_DESC, ApacheWebHCatImportLiterals.BP_HIVE_DATABASE_DEFAULT);
    public static final TextLiteralCollection.TextLiteral BP_TABLES_DEFAULT = ApacheWebHCatImportLiterals.BP_TABLES_DEFAULT;
    /**
     * Key is "like" as written, which differs from the field name.
     */
    public static final BridgeOptionLiteral BP_TABLES = new BridgeOptionLiteral("like", BridgeOptionLiteral.BridgeOptionType.STRING,
            ApacheWebHCatImportLiterals.BP_TABLES_NAME, ApacheWebHCatImportLiterals.BP_TABLES_DESC, ApacheWebHCatImportLiterals.BP_TABLES_DEFAULT);
    public static final TextLiteralCollection.TextLiteral BP_USER_DEFAULT = ApacheWebHCatImportLiterals.BP_USER_DEFAULT;
    public static final BridgeOptionLiteral BP_USER = new BridgeOptionLiteral("User", BridgeOptionLiteral.BridgeOptionType.STRING,
            ApacheWebHCatImportLiterals.BP_USER_NAME, ApacheWebHCatImportLiterals.BP_USER_DESC, ApacheWebHCatImportLiterals.BP_USER_DEFAULT);
    /**
     * PASSWORD type; its default comes straight from the literals class, with no matching _DEFAULT
     * field in this class.
     */
    public static final BridgeOptionLiteral BP_PASSWORD = new BridgeOptionLiteral("Password", BridgeOptionLiteral.BridgeOptionType.PASSWORD,
            ApacheWebHCatImportLiterals.BP_PASSWORD_NAME, ApacheWebHCatImportLiterals.BP_PASSWORD_DESC, ApacheWebHCatImportLiterals.BP_PASSWORD_DEFAULT);

    public static final MessageLiteral ERR_EXCEPTION = new MessageLiteral("MBI_HIVEMETA_F0001", ApacheWebHCatImportLiterals.ERR_EXCEPTION, MessageLiteral.MessageLevel.FATAL);
    public static final MessageLiteral INFO_CONNECTED = new MessageLiteral("MBI_HIVEMETA_I0002", ApacheWebHCatImportLiterals.INFO_CONNECTED, MessageLiteral.MessageLevel.INFO);
    public static final MessageLiteral MSG_SET_MODELPROP = new MessageLiteral("MBI_HIVEMETA_S0003", ApacheWebHCatImportLiterals.MSG_SET_MODELPROP, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral MSG_CREATING_CLASSIFIERS = new MessageLiteral("MBI_HIVEMETA_I0004", ApacheWebHCatImportLiterals.MSG_CREATING_CLASSIFIERS, MessageLiteral.MessageLevel.INFO);
    /**
     * The single WARNING message; W0005 keeps the shared numbering, so numbers run 0001 to 0009
     * across all levels rather than restarting per level.
     */
    public static final MessageLiteral WRN_EMPTY_DATASCHEMA = new MessageLiteral("MBI_HIVEMETA_W0005", ApacheWebHCatImportLiterals.WRN_EMPTY_DATASCHEMA, MessageLiteral.MessageLevel.WARNING);
    public static final MessageLiteral MSG_CREATING_METAORIGIN = new MessageLiteral("MBI_HIVEMETA_I0006", ApacheWebHCatImportLiterals.MSG_CREATING_METAORIGIN, MessageLiteral.MessageLevel.INFO);
    public static final MessageLiteral ERR_NAME_COLLISION = new MessageLiteral("MBI_HIVEMETA_F0007", ApacheWebHCatImportLiterals.ERR_NAME_COLLISION, MessageLiteral.MessageLevel.FATAL);
    public static final MessageLiteral MSG_TEST_EXECUTED = new MessageLiteral("MBI_HIVEMETA_S0008", ApacheWebHCatImportLiterals.MSG_TEST_EXECUTED, MessageLiteral.MessageLevel.STATUS);
    /**
     * FATAL like ERR_EXCEPTION and ERR_NAME_COLLISION, hence the F in F0009.
     */
    public static final MessageLiteral MSG_CONNECTION_TEST_FAILED = new MessageLiteral("MBI_HIVEMETA_F0009", ApacheWebHCatImportLiterals.MSG_CONNECTION_TEST_FAILED, MessageLiteral.MessageLevel.FATAL);
}
