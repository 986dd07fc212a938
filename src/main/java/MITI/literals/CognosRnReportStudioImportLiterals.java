/*
 * Holds the user-facing text of the Cognos Report Studio import bridge as keyed literals, each
 * pairing a lookup key with its default English text. A single private instance of the collection
 * is built during class initialization, and every public constant is created as an inner
 * TextLiteral of that instance. Callers cannot construct the class; they reach the texts only
 * through the static constants, which cover the bridge parameter names, descriptions and defaults,
 * progress messages, and warnings or errors with numbered placeholders.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/********************************************************************
 *
 * This collection of text literals is for the CognosRnReportStudioImport bridge.
 *
 */
public class CognosRnReportStudioImportLiterals extends TextLiteralCollection
{
  // Constructor
  private CognosRnReportStudioImportLiterals ()
  {
    // The constructor is private, so COLLECTION is the only instance; the bridge name passed to
    // the base class names this collection.
    super ("CognosRnReportStudioImport");
  }

  /**
   * Must stay above every literal declaration: static fields initialize in textual order, so if
   * this line moved below them, COLLECTION.new would run on a null reference and class
   * initialization would fail with a NullPointerException.
   */
  private static TextLiteralCollection COLLECTION = new CognosRnReportStudioImportLiterals ();

  ///////////////////////////////////////////////////////////////////////////////////////////
  // Bridge_spec properties
  ///////////////////////////////////////////////////////////////////////////////////////////

  public static final TextLiteral BRIDGE_SPEC_COGNOSRNREPORTSTUDIO_IMPORT_DESCRIPTION =
  COLLECTION.new TextLiteral ("bridge_spec_cognosrnreportstudio_import_description",
                   "This bridge imports IBM Cognos Report Studio reports, specified in XML format.");

  /**
   * Each bridge parameter is a NAME, DESC and DEFAULT group sharing a bp_ key prefix; the first
   * argument is the lookup key and the second the default text, so renaming the Java field leaves
   * the key unchanged.
   */
  public static final TextLiteral BP_FILE_NAME =
  COLLECTION.new TextLiteral ("bp_file_name", "File");

  public static final TextLiteral BP_FILE_DESC =
  COLLECTION.new TextLiteral ("bp_file_desc",
                   "Specify the IBM Cognos Report Studio XML file to import.\n" +
                   "\n" +
                   "To create this file from inside Report Studio, use 'Tools->Copy Report to Clipboard', paste into empty file, and save with .xml extension.");

  public static final TextLiteral BP_FILE_DEFAULT =
  COLLECTION.new TextLiteral ("bp_file_default", "");


  /**
   * Same three-literal pattern for the model name; its description gives the fallback order: the
   * name inside the XML, then the user's value, then the file name.
   */
  public static final TextLiteral BP_MODEL_NAME_NAME =
  COLLECTION.new TextLiteral ("bp_model_name_name", "Model name");

  public static final TextLiteral BP_MODEL_NAME_DESC =
  COLLECTION.new TextLiteral ("bp_model_name_desc",
                   "For reports produced in Report Studio versions prior to IBM Cognos 10.x specify the name of the reporting model.\n" +
                   "(reports produced in IBM Cognos 10.x and later have the report name specified inside the report XML).\n" +
                   "If the report name is not found inside the XML and is not specified by the user, the file name is used as the model name.");

  public static final TextLiteral BP_MODEL_NAME_DEFAULT =
  COLLECTION.new TextLiteral ("bp_model_name_default", "");


  public static final TextLiteral BP_PACKAGE_FILE_NAME =
  COLLECTION.new TextLiteral ("bp_package_file_name",    "__Package file");

  public static final TextLiteral BP_PACKAGE_FILE_DESC =
  COLLECTION.new TextLiteral ("bp_package_file_desc",
                   "Specify here the path to a MIR XMI file.\n" +
                   "\n" +
                   "This file should correspond to the published Framework Manager Package this report depends on.\n" +
                   "\n" +
                   "The bridge uses this file to understand lineage dependancies between the " +
                   "report and the published package.");

  public static final TextLiteral BP_PACKAGE_FILE_DEFAULT =
  COLLECTION.new TextLiteral ("bp_package_file_default", "");


  /**
   * Unlike the parameters above, this one has only a NAME and a DESC literal; its description
   * documents the -r option.
   */
  public static final TextLiteral BP_MISCELLANEOUS_NAME =
  COLLECTION.new TextLiteral ("bp_miscellaneous_name",    "Miscellaneous");

  public static final TextLiteral BP_MISCELLANEOUS_DESC =
  COLLECTION.new TextLiteral ("bp_miscellaneous_desc",
                   "Specify miscellaneous options identified with a -letter and, if applicable, a value.\n" +
                   "-r to remove the report pages and their graphical structure");

  /**
   * From here on the literals are runtime messages rather than parameter texts; {0} marks where
   * the name of the missing object goes.
   */
  public static final TextLiteral OBJECT_NOT_FOUND =
  COLLECTION.new TextLiteral ("object_not_found",
                   "Could not find referenced object {0}");

  public static final TextLiteral MIR_COGNOSREPORTSTUDIO_I_POST_PROCESSING =
  COLLECTION.new TextLiteral ("mir_cognosreportstudio_i_post_processing",
                   "Post-processing the imported report...");

  public static final TextLiteral MIR_COGNOSREPORTSTUDIO_I_IMPORTING_MODEL =
  COLLECTION.new TextLiteral ("mir_cognosreportstudio_i_importing_model",
                   "Importing the report...");


  /**
   * Progress message shown per query, with {0} taking the query name.
   */
  public static final TextLiteral MIR_COGNOSREPORTSTUDIO_I_PARSING_QUERY_EXPRESSIONS =
  COLLECTION.new TextLiteral ("mir_cognosreportstudio_i_parsing_query_expressions",
                   "Processing query '{0}' expressions...");

  public static final TextLiteral MIR_COGNOSREPORTSTUDIO_I_QUERY_NOT_FOUND =
  COLLECTION.new TextLiteral ("mir_cognosreportstudio_i_query_not_found",
                   "Could not find query '{0}'");

  public static final TextLiteral MIR_COGNOSREPORTSTUDIO_I_PARSING_REPORT_EXPRESSIONS =
  COLLECTION.new TextLiteral ("mir_cognosreportstudio_i_parsing_report_expressions",
                   "Processing the report expressions...");

  public static final TextLiteral MIR_COGNOSREPORTSTUDIO_I_NOT_COGNOS_XML =
  COLLECTION.new TextLiteral ("mir_cognosreportstudio_i_not_cognos_xml",
                   "The file is not Cognos ReportStudio XML");

  /**
   * Takes two values in this order: {0} for the file name and {1} for the error text.
   */
  public static final TextLiteral UNABLE_TO_OPEN_INPUT_FILE =
  COLLECTION.new TextLiteral ("unable_to_open_input_file",
                   "Unable to open '{0}'. The error is: '{1}'");

  /**
   * The wording reports that the query is skipped, so the import goes on past a query with no data
   * source.
   */
  public static final TextLiteral QUERY_WITH_NO_CONNECTION =
  COLLECTION.new TextLiteral ("query_with_no_connection",
                   "Skipping the query '{0}' because it has no data source specified.");

  public static final TextLiteral CONNECTION_NOT_FOUND =
  COLLECTION.new TextLiteral ("connection_not_found",
                   "Could not find the connection '{0}'.");

  public static final TextLiteral RDS_NOT_FOUND =
  COLLECTION.new TextLiteral ("rds_not_found",
                   "Could not find report data store '{0}'");
}
