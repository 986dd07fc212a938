package MITI.bridges.cognos.reportstudio.Import.CR;

/**
 * Element and attribute names of the data module, report data store and visualization elements, added by the report specification schema report/13.0 (Cognos 11).
 * <p>
 * Names of the report specification XML: a field <code>e_X</code> holds the element name X, a field
 * <code>a_X</code> the attribute name X and a field <code>a_elem_X</code> the attribute X of element elem.
 */
public class CR11
{
	/** Namespace of the report specification schema version that these names come from. */
	public static final String MDD11 = "http://developer.cognos.com/schemas/report/13.0/";

	/**
	 * Constructor. The names do not depend on the namespace, which is not kept.
	 *
	 * @param pNamespace		Schema namespace of the names (normally MDD11); unused.
	 */
	public CR11(String pNamespace)
	{
	}

	/**
	 * a_name, a_refDataItem and a_refQuery hold the same strings as the fields of that name in
	 * CR8; the other attribute names are in neither CR8 nor CR10.
	 */
	public final String a_idDataSet = "idDataSet";
	public final String a_idField = "idField";
	public final String a_idSlot = "idSlot";
	public final String a_name = "name";
	public final String a_refDataItem = "refDataItem";
	public final String a_refDataStore = "refDataStore";
	public final String a_refDsColumn = "refDsColumn";
	public final String a_refModelItem = "refModelItem";
	public final String a_refQuery = "refQuery";
	/**
	 * Plural and singular forms are different element names: e_dsV5Edges holds "dsV5Edges" and
	 * e_dsV5Edge "dsV5Edge", so an element test must use the exact one.
	 */
	public final String e_dsSource = "dsSource";
	public final String e_dsV5DataItem = "dsV5DataItem";
	public final String e_dsV5DataItems = "dsV5DataItems";
	public final String e_dsV5Edge = "dsV5Edge";
	public final String e_dsV5Edges = "dsV5Edges";
	public final String e_dsV5Fact = "dsV5Fact";
	public final String e_dsV5FactEdge = "dsV5FactEdge";
	public final String e_dsV5Facts = "dsV5Facts";
	public final String e_dsV5Level = "dsV5Level";
	public final String e_dsV5LevelItem = "dsV5LevelItem";
	public final String e_dsV5Levels = "dsV5Levels";
	public final String e_dsV5ListQuery = "dsV5ListQuery";
	public final String e_dsV5Query = "dsV5Query";
	public final String e_modAttribute = "modAttribute";
	public final String e_modDataItem = "modDataItem";
	public final String e_modDataItems = "modDataItems";
	public final String e_modDefinition = "modDefinition";
	public final String e_modQuery = "modQuery";
	/**
	 * reportDataStore is the element that ReportDataStore describes; reportDataStores is a
	 * separate name, not a variant of it.
	 */
	public final String e_reportDataStore = "reportDataStore";
	public final String e_reportDataStores = "reportDataStores";
	public final String e_vcDataSet = "vcDataSet";
	public final String e_vcDataSets = "vcDataSets";
	public final String e_vcSlotData = "vcSlotData";
	public final String e_vcSlotDsColumn = "vcSlotDsColumn";
	public final String e_vcSlotDsColumns = "vcSlotDsColumns";
	public final String e_vcSlots = "vcSlots";
	/**
	 * e_viz is the bare "viz", so a prefix test on it would also catch every vizX name below;
	 * compare whole names.
	 */
	public final String e_viz = "viz";
	public final String e_vizCategories = "vizCategories";
	public final String e_vizCategoryDataItem = "vizCategoryDataItem";
	public final String e_vizCategoryDataItems = "vizCategoryDataItems";
	public final String e_vizCategoryEdge = "vizCategoryEdge";
	public final String e_vizCategoryField = "vizCategoryField";
	public final String e_vizCategoryLevel = "vizCategoryLevel";
	public final String e_vizCategoryLevels = "vizCategoryLevels";
	public final String e_vizControl = "vizControl";
	public final String e_vizDataSet = "vizDataSet";
	public final String e_vizDataSets = "vizDataSets";
	public final String e_vizDefaultMeasure = "vizDefaultMeasure";
	public final String e_vizValue = "vizValue";
	public final String e_vizValues = "vizValues";
}
