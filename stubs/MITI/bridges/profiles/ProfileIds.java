// Stand-in for the host program's metadata origin profile numbers (the host is not available).
package MITI.bridges.profiles;

public class ProfileIds {
	public static final int RDBMS_RELATIONAL_DATABASE__DATABASE = 1;
	public static final int RDBMS_RELATIONAL_DATABASE__BROWSING = 2;
	public static final int ALTERYX__REPOSITORY = 11;
	public static final int ALTERYX__WORKFLOW = 12;
	public static final int COGNOS_BI_REPORTING__REPORTSTUDIO = 21;
	public static final int COGNOS_BI_REPORTING__DATASET = 22;
}
