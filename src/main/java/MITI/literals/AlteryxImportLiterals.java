/*
 * Declares the user-visible text for the Alteryx import bridge as keyed literals held in one
 * collection named AlteryxImport. The text covers the bridge description, the names, descriptions
 * and defaults of the Root directory and Miscellaneous parameters, and the messages reported while
 * testing a connection. Each constant pairs a lookup key with its default English text. All
 * constants are created through the single shared COLLECTION instance.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * This class encapsulates the literals used by this bridge for the Alteryx Import.
 */
public class AlteryxImportLiterals extends TextLiteralCollection {
    /**
     * Private so that the only instance is the static COLLECTION; callers reach the text through
     * the static constants.
     */
    private AlteryxImportLiterals() {
        super("AlteryxImport"); //$NON-NLS-1$
    }

    /**
     * Must stay declared above every TextLiteral constant. Static fields initialise in textual
     * order, so a constant placed before it would call new on a still-null COLLECTION and fail
     * with a NullPointerException while the class loads.
     */
    private static TextLiteralCollection COLLECTION = new AlteryxImportLiterals();




    /**
     * The first argument is the lookup key and the second the default text. The \n sequences split
     * the single string into paragraphs and lines.
     */
    public static final TextLiteral BRIDGE_SPEC_ALTERYX_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral(
            "bridge_spec_alteryx_import_description", //$NON-NLS-1$
            "IMPORTING FROM directory with alteryx files.\n\nThis bridge establishes a connection with a choosed bucket in order to extract the physical metadata.   It is critical that the parameters are filled correctly in order to satisfy the local connection requirements on the client workstation that runs the bridge.   Please refer to the individual parameter's tool tips for more detailed examples.\n\nIMPORTANT! The bridge uses aws-java-sdk-s3.\nThe easiest way to get it -  is to download ZIP archive from  http://sdk-for-java.amazonwebservices.com/latest/aws-java-sdk.zip\nand extract all JAR files from 'third-party/lib/' folder and aws-java-sdk-*.jar from 'lib'  folder to '${MODEL_BRIDGE_HOME}\\java\\S3'\nAlso, You can use apache maven to download only necessary JARs\n\nMaven dependency include example:\n...\n<dependency>\n<groupId>com.amazonaws</groupId>\n<artifactId>aws-java-sdk-s3</artifactId>\n<version>1.11.23</version>\n</dependency>\n...\nPlease visit http://docs.aws.amazon.com/java-sdk/latest/developer-guide/setup-install.html for detailed info."); //$NON-NLS-1$

    /**
     * Name of Root Directory property.
     */
    public static final TextLiteral BP_DIRECTORY_NAME = COLLECTION.new TextLiteral("bp_directory_name", "Root directory"); //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Description of Root Directory property.
     */
    public static final TextLiteral BP_DIRECTORY_DESC = COLLECTION.new TextLiteral("bp_directory_desc", //$NON-NLS-1$
            "Enter the directory containing metadata files");
    /**
     * Default value for the Root Directory property.
     */
    public static final TextLiteral BP_DIRECTORY_DEFAULT = COLLECTION.new TextLiteral("bp_directory_default", ""); //$NON-NLS-1$ //$NON-NLS-2$



    /**
     * Name of Miscellaneous Options property.
     */
    public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous"); //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Description of Miscellaneous Options property.
     */
    public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", //$NON-NLS-1$
            "Specify miscellaneous options identified with a -letter and value.\n\n" +
            "For example, -m 4G -f 100 -j -Dname=value -Xms1G\n\n" +
            "-m the maximum Java memory size whole number (e.g. -m 4G or -m 2500M ).\n" +
            "-s import system objects that are skipped by default (e.g. -s)\n" +
            "-v set environment variable(s) (e.g. -v var1=value -v var2=\"value with spaces\").\n" +
            "-j the last option that is followed by Java command line options (e.g. -j -Dname=value -Xms1G).\n" +
            "-pppd enables the DI/ETL post-processor processing of DI/ETL designs in order to create the design connections and connection data sets.");

    /**
     * Default value for the Miscellaneous Options property.
     */
    public static final TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default", ""); //$NON-NLS-1$ //$NON-NLS-2$



    /**
     * Messages reported while the connection test runs and when it ends.
     */
    public static final TextLiteral MSG_TEST_EXECUTED = COLLECTION.new TextLiteral("msg_test_executed", //$NON-NLS-1$
            "Testing the connection");
    public static final TextLiteral MSG_CONNECTION_TEST_FAILED = COLLECTION.new TextLiteral("msg_connection_test_failed", //$NON-NLS-1$
            "Could not open the connection.");
    /**
     * Lookups go by the key string msg_connection_test_successed, not by the constant's name.
     * Renaming the constant leaves the key unchanged, but editing the key string changes which
     * stored text is matched.
     */
    public static final TextLiteral MSG_CONNECTION_TEST_SUCCEEDED = COLLECTION.new TextLiteral("msg_connection_test_successed", //$NON-NLS-1$
            "Connection test has been passed.");
    /**
     * The text holds one positional placeholder, {0}, so formatting it expects a single argument.
     */
    public static final TextLiteral TEST_EXCEPTION = COLLECTION.new TextLiteral("test_exception", //$NON-NLS-1$
            "Test failed: {0}"); //$NON-NLS-1$


}
