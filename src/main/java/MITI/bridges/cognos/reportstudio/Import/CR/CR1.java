/*
 * Constant names for reading report specification XML: each public final field is a String literal
 * spelled exactly as the element or attribute appears in the XML, and MDD names the namespace the
 * names come from. The fields are instance fields, so a caller must construct a CR1 to read them,
 * yet the constructor ignores its argument and every instance holds the same values. Attribute
 * fields come first, then element fields, each group in character-code order, uppercase before
 * lowercase.
 */
package MITI.bridges.cognos.reportstudio.Import.CR;

/**
 * Element and attribute names of the first report specification schema (report/1.0).
 * <p>
 * Names of the report specification XML: a field <code>e_X</code> holds the element name X, a field
 * <code>a_X</code> the attribute name X and a field <code>a_elem_X</code> the attribute X of element elem.
 */
public class CR1
{
	/** Namespace of the report specification schema version that these names come from. */
	public static final String MDD = "http://developer.cognos.com/schemas/report/1.0/";

	/**
	 * Constructor. The names do not depend on the namespace, which is not kept.
	 *
	 * @param pNamespace		Schema namespace of the names (normally MDD); unused.
	 */
	public CR1(String pNamespace)
	{
	}

	/**
	 * Attribute names tied to one element: the field name gives the element, then the attribute.
	 * So a_BIQuery_name, a_dataItem_name and five other fields all hold "name"; the field a caller
	 * picks records which element it reads, not a different string.
	 */
	public final String a_BIQuery_name = "name";
	public final String a_SQL_syntax = "syntax";
	public final String a_URL_href = "href";
	/**
	 * Like "name", "refQuery" is shared: four fields hold it, one per element. "refItem" is
	 * likewise held by four fields and "alias" by three.
	 */
	public final String a_cubeReference_refQuery = "refQuery";
	public final String a_dataItem_aggregate = "aggregate";
	public final String a_dataItem_name = "name";
	public final String a_detailQuery_alias = "alias";
	public final String a_detailQuery_refQuery = "refQuery";
	public final String a_drillTarget_path = "path";
	public final String a_item_aggregate = "aggregate";
	public final String a_item_alias = "alias";
	public final String a_item_key = "key";
	public final String a_item_refItem = "refItem";
	public final String a_linkParameter_parameter = "parameter";
	public final String a_linkParameter_refItem = "refItem";
	public final String a_member_refMember = "refMember";
	public final String a_page_name = "name";
	public final String a_page_refQuery = "refQuery";
	public final String a_queryItemRef_content = "content";
	public final String a_queryItemRef_refItem = "refItem";
	/**
	 * The three selectValue attributes keep their inner capitals, since XML attribute names are
	 * matched case-sensitively.
	 */
	public final String a_selectValue_multiSelect = "multiSelect";
	public final String a_selectValue_parameter = "parameter";
	public final String a_selectValue_required = "required";
	public final String a_tabularModel_name = "name";
	public final String a_tabularReference_alias = "alias";
	public final String a_tabularReference_refQuery = "refQuery";
	public final String a_tabularSQL_name = "name";
	public final String a_tabularSet_name = "name";
	public final String a_tabularSet_setOperator = "setOperator";
	public final String a_text_refVariableValue = "refVariableValue";
	public final String a_useItem_refItem = "refItem";
	public final String a_variable_name = "name";
	public final String a_variable_type = "type";
	/**
	 * Element names start here; the three all-capital names open the list because uppercase
	 * letters come before lowercase in character codes.
	 */
	public final String e_BIQuery = "BIQuery";
	public final String e_SQL = "SQL";
	public final String e_URL = "URL";
	public final String e_area = "area";
	public final String e_chart = "chart";
	public final String e_chartMember = "chartMember";
	public final String e_condition = "condition";
	public final String e_crosstab = "crosstab";
	public final String e_cube = "cube";
	public final String e_cubeReference = "cubeReference";
	/**
	 * Same string as CR8.e_dataItem, so a check against either field matches the same element.
	 */
	public final String e_dataItem = "dataItem";
	public final String e_detailQuery = "detailQuery";
	public final String e_displayItem = "displayItem";
	public final String e_drillTarget = "drillTarget";
	public final String e_expression = "expression";
	public final String e_factList = "factList";
	public final String e_fieldSet = "fieldSet";
	public final String e_filter = "filter";
	public final String e_generatedPrompt = "generatedPrompt";
	public final String e_groupFooter = "groupFooter";
	public final String e_groupHeader = "groupHeader";
	public final String e_image = "image";
	public final String e_item = "item";
	public final String e_layoutList = "layoutList";
	public final String e_line = "line";
	public final String e_linkFilter = "linkFilter";
	public final String e_linkParameter = "linkParameter";
	public final String e_list = "list";
	public final String e_listColumnTitles = "listColumnTitles";
	public final String e_listColumns = "listColumns";
	public final String e_listFooter = "listFooter";
	public final String e_listHeader = "listHeader";
	public final String e_member = "member";
	public final String e_overallFooter = "overallFooter";
	public final String e_overallHeader = "overallHeader";
	public final String e_page = "page";
	public final String e_pageBody = "pageBody";
	public final String e_pageFooter = "pageFooter";
	public final String e_pageHeader = "pageHeader";
	public final String e_queryItemRef = "queryItemRef";
	public final String e_querySet = "querySet";
	public final String e_radiusMeasure = "radiusMeasure";
	public final String e_repeater = "repeater";
	/**
	 * Same string as CR8.e_report.
	 */
	public final String e_report = "report";
	/**
	 * Six select names sit together here; CR8 adds e_selectWithTree and e_selectWithTreeItem as
	 * separate names.
	 */
	public final String e_selectDate = "selectDate";
	public final String e_selectDateTime = "selectDateTime";
	public final String e_selectInterval = "selectInterval";
	public final String e_selectTime = "selectTime";
	public final String e_selectValue = "selectValue";
	public final String e_selectWithSearch = "selectWithSearch";
	public final String e_summary = "summary";
	public final String e_table = "table";
	public final String e_tabularModel = "tabularModel";
	public final String e_tabularReference = "tabularReference";
	/**
	 * e_tabularSQL comes before e_tabularSet because 'Q' sorts before 'e', the same order the
	 * attribute fields above follow.
	 */
	public final String e_tabularSQL = "tabularSQL";
	public final String e_tabularSet = "tabularSet";
	public final String e_text = "text";
	public final String e_textBox = "textBox";
	/**
	 * Same string as CR8.e_textItem.
	 */
	public final String e_textItem = "textItem";
	public final String e_useItem = "useItem";
	public final String e_variable = "variable";
	public final String e_variableList = "variableList";
	/**
	 * e_xMeasure and e_yMeasure close the list; the point measure names such as e_pointXMeasure
	 * are separate strings held in CR8.
	 */
	public final String e_xMeasure = "xMeasure";
	public final String e_yMeasure = "yMeasure";
}
