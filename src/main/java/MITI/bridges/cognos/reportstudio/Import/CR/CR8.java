/*
 * Constant names for the report specification XML, kept the way CR1 keeps them: every field is a
 * String literal spelled as the element or attribute appears, and MDD8 names the namespace. The
 * fields are instance fields, so a CR8 must be constructed to read them even though its
 * constructor ignores the argument. Unlike CR1, the attribute fields here carry no element in
 * their names, and a few element names repeat CR1's strings. Attribute fields come first, then
 * element fields, each group in character-code order.
 */
package MITI.bridges.cognos.reportstudio.Import.CR;

/**
 * Element and attribute names added by the report specification schema report/2.0 (Cognos 8) and later.
 * <p>
 * Names of the report specification XML: a field <code>e_X</code> holds the element name X, a field
 * <code>a_X</code> the attribute name X and a field <code>a_elem_X</code> the attribute X of element elem.
 */
public class CR8
{
	/** Namespace of the report specification schema version that these names come from. */
	public static final String MDD8 = "http://developer.cognos.com/schemas/report/2.0/";

	/**
	 * Constructor. The names do not depend on the namespace, which is not kept.
	 *
	 * @param pNamespace		Schema namespace of the names (normally MDD8); unused.
	 */
	public CR8(String pNamespace)
	{
	}

	/**
	 * Attribute names not tied to an element: one field serves every element that carries the
	 * attribute, so a_name holds the same value as CR1's seven element-specific name fields and as
	 * CR11.a_name.
	 */
	public final String a_aggregateMethod = "aggregateMethod";
	/**
	 * ConnectionsList's file format describes its data source names as the value of this attribute
	 * on a SQL or MDX query, and matches those names exactly, case included.
	 */
	public final String a_dataSource = "dataSource";
	public final String a_dataType = "dataType";
	public final String a_label = "label";
	public final String a_name = "name";
	/**
	 * a_refDataItem and a_refQuery hold the same strings as the CR11 fields of the same names.
	 */
	public final String a_refDataItem = "refDataItem";
	public final String a_refQuery = "refQuery";
	public final String a_setOperation = "setOperation";
	public final String a_type = "type";
	/**
	 * The attribute name of an XML default namespace declaration; its value is a namespace URI,
	 * the kind of string that MDD8 holds.
	 */
	public final String a_xmlns = "xmlns";
	/**
	 * The five names that start with capitals keep that case, since XML element names are matched
	 * case-sensitively; they come before the lowercase names in character-code order.
	 */
	public final String e_HTMLItem = "HTMLItem";
	public final String e_HUN = "HUN";
	public final String e_LUN = "LUN";
	public final String e_MPUN = "MPUN";
	public final String e_MUN = "MUN";
	public final String e_angularMeasure = "angularMeasure";
	public final String e_asOfTime = "asOfTime";
	public final String e_bar = "bar";
	public final String e_bubbleChart = "bubbleChart";
	public final String e_bubbleMeasure = "bubbleMeasure";
	/**
	 * The chart names sort together by their shared prefix, as do the crosstab, dataItem and list
	 * groups below.
	 */
	public final String e_chartContents = "chartContents";
	public final String e_chartNestedNodes = "chartNestedNodes";
	public final String e_chartNode = "chartNode";
	public final String e_chartNodeMember = "chartNodeMember";
	public final String e_chartTextItem = "chartTextItem";
	public final String e_chartTitle = "chartTitle";
	public final String e_combinationChart = "combinationChart";
	public final String e_commonClusters = "commonClusters";
	public final String e_contextSlice = "contextSlice";
	public final String e_contextSliceDefinition = "contextSliceDefinition";
	public final String e_crosstabColumns = "crosstabColumns";
	public final String e_crosstabCorner = "crosstabCorner";
	public final String e_crosstabNestedNodes = "crosstabNestedNodes";
	public final String e_crosstabNode = "crosstabNode";
	public final String e_crosstabNodeMember = "crosstabNodeMember";
	public final String e_crosstabRows = "crosstabRows";
	public final String e_customDefaultMeasure = "customDefaultMeasure";
	/**
	 * Same string as CR1.e_dataItem; it leads the twenty names that begin with dataItem, since a
	 * prefix sorts before every name that extends it.
	 */
	public final String e_dataItem = "dataItem";
	public final String e_dataItemCalculatedMeasure = "dataItemCalculatedMeasure";
	public final String e_dataItemCalculatedMember = "dataItemCalculatedMember";
	public final String e_dataItemChildrenSet = "dataItemChildrenSet";
	public final String e_dataItemCustomGroup = "dataItemCustomGroup";
	public final String e_dataItemDimensionalEdgeSummary = "dataItemDimensionalEdgeSummary";
	public final String e_dataItemEdgeSummary = "dataItemEdgeSummary";
	public final String e_dataItemHierarchySet = "dataItemHierarchySet";
	public final String e_dataItemLabel = "dataItemLabel";
	public final String e_dataItemLevelSet = "dataItemLevelSet";
	public final String e_dataItemListSummary = "dataItemListSummary";
	public final String e_dataItemMeasure = "dataItemMeasure";
	public final String e_dataItemMember = "dataItemMember";
	public final String e_dataItemMemberProperty = "dataItemMemberProperty";
	public final String e_dataItemMemberSet = "dataItemMemberSet";
	public final String e_dataItemNamedSet = "dataItemNamedSet";
	public final String e_dataItemSet = "dataItemSet";
	public final String e_dataItemSetExpression = "dataItemSetExpression";
	public final String e_dataItemTuple = "dataItemTuple";
	public final String e_dataItemValue = "dataItemValue";
	/**
	 * e_dataSource is an element name spelled the same as the attribute a_dataSource; only the e_
	 * and a_ prefixes tell the two fields apart.
	 */
	public final String e_dataSource = "dataSource";
	public final String e_defaultChartMeasure = "defaultChartMeasure";
	public final String e_defaultMeasure = "defaultMeasure";
	public final String e_detailFilter = "detailFilter";
	public final String e_dmHierarchy = "dmHierarchy";
	public final String e_dmLevel = "dmLevel";
	public final String e_dmMember = "dmMember";
	public final String e_dmMemberProperty = "dmMemberProperty";
	public final String e_dmMembers = "dmMembers";
	public final String e_dmTuple = "dmTuple";
	public final String e_dmTuplePart = "dmTuplePart";
	public final String e_filterExpression = "filterExpression";
	public final String e_gaugeChart = "gaugeChart";
	public final String e_gauges = "gauges";
	public final String e_indicators = "indicators";
	public final String e_joinFilter = "joinFilter";
	public final String e_joinOperation = "joinOperation";
	public final String e_layouts = "layouts";
	/**
	 * e_listColumn begins eight list names that differ in spelling from CR1's list names, e.g. the
	 * singular e_listColumnTitle here against the plural e_listColumnTitles in CR1.
	 */
	public final String e_listColumn = "listColumn";
	public final String e_listColumnBody = "listColumnBody";
	public final String e_listColumnTitle = "listColumnTitle";
	public final String e_listGroup = "listGroup";
	public final String e_listGroups = "listGroups";
	public final String e_listOverallGroup = "listOverallGroup";
	public final String e_listPageFooter = "listPageFooter";
	public final String e_listPageHeader = "listPageHeader";
	public final String e_mapChart = "mapChart";
	public final String e_mapRegionLocation = "mapRegionLocation";
	public final String e_marimekkoBarClusters = "marimekkoBarClusters";
	public final String e_marimekkoBars = "marimekkoBars";
	public final String e_marimekkoChart = "marimekkoChart";
	public final String e_mdProjectedItem = "mdProjectedItem";
	/**
	 * e_mdxQuery and e_mdxText pair a query element with a text element, as e_sqlQuery and
	 * e_sqlText do further down.
	 */
	public final String e_mdxQuery = "mdxQuery";
	public final String e_mdxText = "mdxText";
	public final String e_metricsChart = "metricsChart";
	public final String e_modelPath = "modelPath";
	public final String e_paretoBarClusters = "paretoBarClusters";
	public final String e_paretoBars = "paretoBars";
	public final String e_paretoChart = "paretoChart";
	public final String e_pieChart = "pieChart";
	public final String e_pieSlices = "pieSlices";
	public final String e_pies = "pies";
	public final String e_pointClusters = "pointClusters";
	public final String e_pointLayer = "pointLayer";
	public final String e_pointMeasure = "pointMeasure";
	public final String e_pointSizeMeasure = "pointSizeMeasure";
	public final String e_pointXMeasure = "pointXMeasure";
	public final String e_pointYMeasure = "pointYMeasure";
	public final String e_pointZMeasure = "pointZMeasure";
	public final String e_points = "points";
	public final String e_polarChart = "polarChart";
	public final String e_progressiveBars = "progressiveBars";
	public final String e_progressiveChart = "progressiveChart";
	public final String e_propertyItem = "propertyItem";
	/**
	 * e_queries comes before e_query because 'i' sorts before 'y'; e_queryItem, e_queryOperation
	 * and e_queryRef follow e_query, which is their prefix.
	 */
	public final String e_queries = "queries";
	public final String e_query = "query";
	public final String e_queryItem = "queryItem";
	public final String e_queryOperation = "queryOperation";
	public final String e_queryRef = "queryRef";
	public final String e_radarChart = "radarChart";
	public final String e_radialClusters = "radialClusters";
	public final String e_radialMeasure = "radialMeasure";
	public final String e_regionLayer = "regionLayer";
	public final String e_regionMeasure = "regionMeasure";
	public final String e_repeaterTable = "repeaterTable";
	/**
	 * Same string as CR1.e_report; the six report names after it extend it.
	 */
	public final String e_report = "report";
	public final String e_reportDrill = "reportDrill";
	public final String e_reportExpression = "reportExpression";
	public final String e_reportName = "reportName";
	public final String e_reportPath = "reportPath";
	public final String e_reportVariable = "reportVariable";
	public final String e_reportVariables = "reportVariables";
	public final String e_richTextItem = "richTextItem";
	public final String e_scatterChart = "scatterChart";
	/**
	 * Tree selection names that CR1's select names lack; e_selection sorts after them because 'W'
	 * comes before 'i'.
	 */
	public final String e_selectWithTree = "selectWithTree";
	public final String e_selectWithTreeItem = "selectWithTreeItem";
	public final String e_selection = "selection";
	public final String e_singleton = "singleton";
	public final String e_slicer = "slicer";
	public final String e_slicerMemberSet = "slicerMemberSet";
	public final String e_source = "source";
	public final String e_sqlQuery = "sqlQuery";
	public final String e_sqlText = "sqlText";
	public final String e_staticValue = "staticValue";
	public final String e_summaryFilter = "summaryFilter";
	public final String e_summaryFilterLevel = "summaryFilterLevel";
	public final String e_targetMeasure = "targetMeasure";
	/**
	 * Same string as CR1.e_textItem.
	 */
	public final String e_textItem = "textItem";
	public final String e_threeDArea = "threeDArea";
	public final String e_threeDBar = "threeDBar";
	public final String e_threeDCombinationChart = "threeDCombinationChart";
	public final String e_threeDLine = "threeDLine";
	public final String e_threeDScatterChart = "threeDScatterChart";
	public final String e_toleranceMeasure = "toleranceMeasure";
	/**
	 * The thirteen v2_ names carry the prefix inside the element name itself, so each is a
	 * different string from its unprefixed form, e.g. e_v2_bar against e_bar.
	 */
	public final String e_v2_area = "v2_area";
	public final String e_v2_bar = "v2_bar";
	public final String e_v2_bubbleChart = "v2_bubbleChart";
	public final String e_v2_bulletChart = "v2_bulletChart";
	public final String e_v2_chartTextItem = "v2_chartTextItem";
	public final String e_v2_combinationChart = "v2_combinationChart";
	public final String e_v2_defaultChartMeasure = "v2_defaultChartMeasure";
	public final String e_v2_gaugeChart = "v2_gaugeChart";
	public final String e_v2_line = "v2_line";
	public final String e_v2_paretoChart = "v2_paretoChart";
	public final String e_v2_pieChart = "v2_pieChart";
	public final String e_v2_progressiveChart = "v2_progressiveChart";
	public final String e_v2_scatterChart = "v2_scatterChart";
	/**
	 * The eight v3_ names are likewise distinct strings; e_v3_defaultChartMeasure,
	 * e_v2_defaultChartMeasure and e_defaultChartMeasure are three separate element names.
	 */
	public final String e_v3_areaChart = "v3_areaChart";
	public final String e_v3_barChart = "v3_barChart";
	public final String e_v3_columnChart = "v3_columnChart";
	public final String e_v3_defaultChartMeasure = "v3_defaultChartMeasure";
	public final String e_v3_externalLegendChart = "v3_externalLegendChart";
	public final String e_v3_legendChart = "v3_legendChart";
	public final String e_v3_lineChart = "v3_lineChart";
	public final String e_v3_pieChart = "v3_pieChart";
	/**
	 * The three winLoss names close the list; a new name goes where character-code order puts it.
	 */
	public final String e_winLossBars = "winLossBars";
	public final String e_winLossChart = "winLossChart";
	public final String e_winLossChartMeasure = "winLossChartMeasure";
}
