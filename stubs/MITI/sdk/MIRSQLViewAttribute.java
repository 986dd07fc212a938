// Stand-in for the host's metadata model library (not available): a column of an SQL view.
package MITI.sdk;

public class MIRSQLViewAttribute extends MIRAttribute {
}
