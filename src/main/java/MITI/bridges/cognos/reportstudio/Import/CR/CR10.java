package MITI.bridges.cognos.reportstudio.Import.CR;

/**
 * Element and attribute names of the active report elements, added by the report specification schema report/7.0 (Cognos 10).
 * <p>
 * Names of the report specification XML: a field <code>e_X</code> holds the element name X, a field
 * <code>a_X</code> the attribute name X and a field <code>a_elem_X</code> the attribute X of element elem.
 */
public class CR10
{
	/** Namespace of the report specification schema version that these names come from. */
	public static final String MDD10 = "http://developer.cognos.com/schemas/report/7.0/";

	/**
	 * Constructor. The names do not depend on the namespace, which is not kept.
	 *
	 * @param pNamespace		Schema namespace of the names (normally MDD10); unused.
	 */
	public CR10(String pNamespace)
	{
	}

	/**
	 * Attribute names, used by one or more of the elements below; XML names are case sensitive, so
	 * matching is by the exact string.
	 */
	public final String a_operator = "operator";
	public final String a_refAppVariable = "refAppVariable";
	/**
	 * Each string is the field name without its e_ prefix, for example e_appCardLabel holds
	 * "appCardLabel"; keep the two in step when adding a name.
	 */
	public final String e_appCard = "appCard";
	public final String e_appCardDefinition = "appCardDefinition";
	public final String e_appCardLabel = "appCardLabel";
	public final String e_appCardValue = "appCardValue";
	public final String e_appCardValues = "appCardValues";
	/**
	 * All condition names share the "appCondition" prefix, so a prefix test on it also matches
	 * appConditionAnd, appConditionOr and appConditionNot; compare whole names.
	 */
	public final String e_appCondition = "appCondition";
	public final String e_appConditionAnd = "appConditionAnd";
	public final String e_appConditionConstantComparison = "appConditionConstantComparison";
	public final String e_appConditionDataItemComparison = "appConditionDataItemComparison";
	public final String e_appConditionDataItemConstantComparison = "appConditionDataItemConstantComparison";
	public final String e_appConditionIsVariableEmpty = "appConditionIsVariableEmpty";
	public final String e_appConditionNot = "appConditionNot";
	public final String e_appConditionOr = "appConditionOr";
	public final String e_appContainerFilter = "appContainerFilter";
	public final String e_appContainerSelect = "appContainerSelect";
	public final String e_appDataDeck = "appDataDeck";
	public final String e_appDataDropDownList = "appDataDropDownList";
	public final String e_appDeck = "appDeck";
	public final String e_appListItemDefinition = "appListItemDefinition";
	public final String e_appListItemLabel = "appListItemLabel";
	public final String e_appOnSelectSetVariableValues = "appOnSelectSetVariableValues";
	public final String e_appProperties = "appProperties";
	public final String e_appRadioButtonGroup = "appRadioButtonGroup";
	public final String e_appSetVariableValueToDataItemValue = "appSetVariableValueToDataItemValue";
	public final String e_appVariable = "appVariable";
	public final String e_appVariableValue = "appVariableValue";
	public final String e_appVariableValues = "appVariableValues";
	public final String e_appVariables = "appVariables";
	/**
	 * The filter names carry no "app" prefix, though this class lists them with the app names.
	 */
	public final String e_filterDefinition = "filterDefinition";
	public final String e_filterInValues = "filterInValues";
	public final String e_filterValues = "filterValues";
}
