// Stand-in for the host's expression analyzer library: finds the references in map operations and turns them into lineage.
package MITI.expression.analyzer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.expression.analyzer.SqlTokenizer.Token;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.util.log.MIRLogger;

/**
 * Reads the operation of a map, finds the element references in it and asks the subclass to
 * resolve each one (getSrcElements); the resolved features and classifiers become the map's sources.
 * <ul>
 * <li>Report expressions (feature maps, and classifier maps that hold no SQL): bracketed paths such
 * as [Sales].[Orders].[Amount] and prompts such as ?Region?, nodes of type 77.</li>
 * <li>SQL (a classifier map whose operation starts with SELECT or WITH): the tables after FROM/JOIN
 * (type 75 nodes, they become source classifiers), the columns of each select item (type 77 nodes
 * against those tables) mapped to the destination feature that getDstFeature gives, and the
 * columns of the WHERE clause mapped to the feature that getDstCondition gives. UNION branches map
 * to the first branch's features by position. A plain reader: no full SQL grammar.</li>
 * </ul>
 */
public abstract class MIRExpressionAnalyzer {
	/** Database types (getExpressionDatabaseType); they decide whether [x] quotes an SQL identifier. */
	public static final int DB_UNKNOWN = 0;
	public static final int DB_ORACLE = 2;
	public static final int DB_DB2 = 3;
	public static final int DB_SQLSERVER = 4;
	public static final int DB_TERADATA = 5;
	public static final int DB_ODBC = 6;

	protected MIRLogger logger;
	private int databaseType;
	private final int maxNameParts;

	/**
	 * @param databaseType	the database type SQL is read as until setDatabaseType changes it
	 * @param maxNameParts	the most name parts a reference may have; longer ones are skipped
	 */
	public MIRExpressionAnalyzer(MIRLogger logger, int databaseType, int maxNameParts) {
		this.logger = logger;
		this.databaseType = databaseType;
		this.maxNameParts = maxNameParts;
	}

	/** The destination feature for a select item of that name, or null for none. */
	public abstract MIRFeature getDstFeature(MIRClassifier dstClassifier, LookupOptions options);

	/** The destination feature of the SQL WHERE clause, or null for none. */
	public abstract MIRFeature getDstCondition(MIRClassifier dstClassifier);

	/** Adds to srcElements the model elements the reference stands for. */
	public abstract void getSrcElements(MIRElementNode node, Collection<MIRClassifier> contextClassifiers, Collection<MIRElement> srcElements);

	/** Whether "*" covers this feature of a source classifier whose features are not all defined. */
	public abstract boolean isStarCandidate(MIRFeature feature, boolean isUnderOLEFeature);

	/** Whether all features of the classifier are known, so that "*" covers every one of them. */
	public abstract boolean isClassifierDefined(MIRClassifier classifier);

	public int getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(int databaseType) {
		this.databaseType = databaseType;
	}

	/** The database type of a data store type name such as "ORACLE"; DB_UNKNOWN for "" or a name not known. */
	public static int getExpressionDatabaseType(String dataStoreType) {
		String type = dataStoreType == null ? "" : dataStoreType.trim().toUpperCase();
		if (type.startsWith("ORACLE"))
			return DB_ORACLE;
		if (type.startsWith("DB2"))
			return DB_DB2;
		if (type.contains("SQL SERVER"))
			return DB_SQLSERVER;
		if (type.startsWith("TERADATA"))
			return DB_TERADATA;
		if (type.startsWith("ODBC"))
			return DB_ODBC;
		return DB_UNKNOWN;
	}

	// ---- report expressions ----

	/** Parses the feature map's operation as a report expression; what it references becomes its sources. */
	public void parse(MIRFeatureMap featureMap) {
		String text = featureMap.getOperation();
		if (text.trim().isEmpty())
			return;
		MIRClassifierMap cm = featureMap.getClassifierMap();
		List<MIRClassifier> context = new ArrayList<MIRClassifier>();
		if (cm != null)
			for (Iterator<MIRClassifier> i = cm.getSourceClassifierIterator(); i.hasNext(); )
				context.add(i.next());
		List<MIRElementNode> nodes = findReportReferences(text);
		for (MIRElementNode node : nodes)
			addSources(resolve(node, context), featureMap, cm);
		featureMap.setExpression(new ParsedExpression(text));
	}

	/**
	 * Parses the classifier map's operation: SQL when it starts with SELECT or WITH, else a report
	 * expression whose references give source classifiers (a feature gives its classifier).
	 */
	public void parse(MIRClassifierMap classifierMap) {
		String text = classifierMap.getOperation();
		if (text.trim().isEmpty())
			return;
		String start = text.trim().replaceFirst("^[(\\s]+", "").toUpperCase();
		if (start.startsWith("SELECT") || start.startsWith("WITH")) {
			parseSql(classifierMap, text);
			return;
		}
		for (MIRElementNode node : findReportReferences(text))
			for (MIRElement e : resolve(node, new ArrayList<MIRClassifier>())) {
				MIRClassifier c = e instanceof MIRClassifier ? (MIRClassifier) e
						: e instanceof MIRFeature ? ((MIRFeature) e).getClassifier() : null;
				addSourceClassifier(classifierMap, c);
			}
	}

	/** [a].[b].[c] paths and ?prompt? names, outside 'string literals'. */
	private List<MIRElementNode> findReportReferences(String text) {
		List<MIRElementNode> nodes = new ArrayList<MIRElementNode>();
		int n = text.length();
		int i = 0;
		while (i < n) {
			char c = text.charAt(i);
			if (c == '\'') {
				for (i++; i < n; i++)
					if (text.charAt(i) == '\'') {
						if (i + 1 < n && text.charAt(i + 1) == '\'')
							i++;
						else
							break;
					}
				i++;
			} else if (c == '[') {
				int start = i;
				List<String> parts = new ArrayList<String>();
				while (true) {
					StringBuilder part = new StringBuilder();
					i++;
					while (i < n) {
						char d = text.charAt(i++);
						if (d == ']') {
							if (i < n && text.charAt(i) == ']') {
								part.append(']');
								i++;
							} else
								break;
						} else
							part.append(d);
					}
					parts.add(part.toString().trim());
					if (i + 1 < n && text.charAt(i) == '.' && text.charAt(i + 1) == '[')
						i++;
					else
						break;
				}
				nodes.add(new MIRElementNode(parts, text.substring(start, i), MIRElementNode.COLUMN));
			} else if (c == '?') {
				int close = text.indexOf('?', i + 1);
				String name = close < 0 ? "" : text.substring(i + 1, close);
				if (close < 0 || name.trim().isEmpty() || name.indexOf('\n') >= 0) {
					i++;
				} else {
					List<String> parts = new ArrayList<String>();
					parts.add(name.trim());
					nodes.add(new MIRElementNode(parts, text.substring(i, close + 1), MIRElementNode.COLUMN));
					i = close + 1;
				}
			} else {
				i++;
			}
		}
		return nodes;
	}

	// ---- SQL ----

	private static class TableRef {
		final String alias;
		final List<String> parts;
		final String text;
		final List<MIRClassifier> classifiers = new ArrayList<MIRClassifier>();

		TableRef(String alias, List<String> parts, String text) {
			this.alias = alias;
			this.parts = parts;
			this.text = text;
		}
	}

	private void parseSql(MIRClassifierMap cm, String text) {
		MIRClassifier dst = cm.getDestinationClassifier();
		// [x] quotes an identifier except in the databases where brackets mean something else
		boolean brackets = databaseType != DB_ORACLE && databaseType != DB_DB2 && databaseType != DB_TERADATA;
		List<Token> tokens = SqlTokenizer.tokenize(text, brackets);
		// the main query: the first SELECT of the lowest depth
		int select = -1;
		for (int i = 0; i < tokens.size(); i++)
			if (tokens.get(i).is("SELECT") && (select < 0 || tokens.get(i).depth < tokens.get(select).depth))
				select = i;
		if (dst == null || select < 0) {
			logger.debug("No SQL query to analyze in '" + text + "'");
			return;
		}
		int depth = tokens.get(select).depth;
		List<MIRFeature> dstFeatures = new ArrayList<MIRFeature>();
		String setOperator = "";
		int branch = 0;
		int i = select;
		while (i >= 0 && i < tokens.size() && tokens.get(i).is("SELECT")) {
			// clauses of this branch, by their keyword at the query's depth
			Map<String, List<Token>> clauses = new LinkedHashMap<String, List<Token>>();
			String clause = "SELECT";
			clauses.put(clause, new ArrayList<Token>());
			int next = -1;
			for (i = i + 1; i < tokens.size(); i++) {
				Token t = tokens.get(i);
				if (t.depth < depth || (t.depth == depth && t.is(";")))
					break;
				if (t.depth == depth && t.kind == SqlTokenizer.WORD) {
					String word = t.value.toUpperCase();
					if (word.equals("UNION") || word.equals("INTERSECT") || word.equals("EXCEPT") || word.equals("MINUS")) {
						next = i + 1;
						while (next < tokens.size() && (tokens.get(next).is("ALL") || tokens.get(next).is("DISTINCT")))
							next++;
						setOperator = word;
						break;
					}
					if (word.equals("FROM") || word.equals("WHERE") || word.equals("GROUP") || word.equals("HAVING")
							|| word.equals("ORDER") || word.equals("LIMIT") || word.equals("FETCH") || word.equals("OFFSET")
							|| word.equals("QUALIFY") || word.equals("WINDOW")) {
						clause = word;
						clauses.put(clause, new ArrayList<Token>());
						continue;
					}
				}
				clauses.get(clause).add(t);
			}
			analyzeBranch(cm, dst, text, depth, clauses, dstFeatures, branch, setOperator);
			branch++;
			i = next;
		}
	}

	private void analyzeBranch(MIRClassifierMap cm, MIRClassifier dst, String text, int depth, Map<String, List<Token>> clauses,
			List<MIRFeature> dstFeatures, int branch, String setOperator) {
		List<TableRef> tables = clauses.containsKey("FROM") ? findTables(clauses.get("FROM"), depth, text) : new ArrayList<TableRef>();
		List<MIRClassifier> allClassifiers = new ArrayList<MIRClassifier>();
		for (TableRef table : tables) {
			if (table.parts.isEmpty())
				continue;
			MIRElementNode node = new MIRElementNode(table.parts, table.text, MIRElementNode.TABLE);
			for (MIRElement e : resolve(node, new ArrayList<MIRClassifier>()))
				if (e instanceof MIRClassifier) {
					table.classifiers.add((MIRClassifier) e);
					allClassifiers.add((MIRClassifier) e);
					addSourceClassifier(cm, (MIRClassifier) e);
				}
		}

		List<Token> selectList = new ArrayList<Token>(clauses.get("SELECT"));
		while (!selectList.isEmpty() && (selectList.get(0).is("DISTINCT") || selectList.get(0).is("ALL")))
			selectList.remove(0);
		if (selectList.size() > 1 && selectList.get(0).is("TOP") && selectList.get(1).kind == SqlTokenizer.NUMBER)
			selectList = selectList.subList(2, selectList.size());
		int position = 0;
		for (List<Token> item : split(selectList, depth)) {
			if (item.isEmpty())
				continue;
			Token last = item.get(item.size() - 1);
			// star: every known feature of the tables it covers
			if (last.is("*") && (item.size() == 1 || item.get(item.size() - 2).is("."))) {
				if (branch == 0)
					mapStar(dst, item.size() == 1 ? allClassifiers : qualified(tables, item.subList(0, item.size() - 2), allClassifiers));
				continue;
			}
			String name;
			List<Token> expression = item;
			if (item.size() >= 2 && last.isName() && (item.get(item.size() - 2).is("AS") || endsOperand(item.get(item.size() - 2)))) {
				name = text.substring(last.start, last.end);
				expression = item.subList(0, item.size() - (item.get(item.size() - 2).is("AS") ? 2 : 1));
			} else if (isDottedName(item)) {
				name = text.substring(last.start, last.end);
			} else {
				name = text.substring(item.get(0).start, last.end);
			}
			String itemText = text.substring(expression.get(0).start, expression.get(expression.size() - 1).end);
			MIRFeature dstFeature = null;
			if (branch == 0) {
				dstFeature = getDstFeature(dst, new LookupOptions(name));
				dstFeatures.add(dstFeature);
			} else if (position < dstFeatures.size()) {
				dstFeature = dstFeatures.get(position);
			}
			position++;
			if (dstFeature != null)
				mapExpression(MIRBridgeLib.getDestinationOfFeatureMap(dstFeature, true), cm, itemText,
						branch == 0 ? "" : " " + setOperator + " ", expression, tables, allClassifiers, text);
		}

		List<Token> where = clauses.get("WHERE");
		if (where != null && !where.isEmpty()) {
			MIRFeature condition = getDstCondition(dst);
			if (condition != null)
				mapExpression(MIRBridgeLib.getDestinationOfFeatureMap(condition, true), cm,
						text.substring(where.get(0).start, where.get(where.size() - 1).end), " AND ", where, tables, allClassifiers, text);
		}
	}

	/** Sets (or appends, after joiner) the operation of the map and adds the columns of the expression as its sources. */
	private void mapExpression(MIRFeatureMap fm, MIRClassifierMap cm, String operation, String joiner, List<Token> expression,
			List<TableRef> tables, List<MIRClassifier> allClassifiers, String text) {
		boolean append = fm.getExpression() != null && !joiner.isEmpty() && !fm.getOperation().isEmpty();
		fm.setOperation(append ? fm.getOperation() + joiner + operation : operation);
		for (int i = 0; i < expression.size(); i++) {
			Token t = expression.get(i);
			Token previous = i > 0 ? expression.get(i - 1) : null;
			if (!t.isName() || (previous != null && (previous.is(".") || previous.is(":") || previous.is("AS"))))
				continue;
			int j = i;
			List<String> parts = new ArrayList<String>();
			parts.add(t.value);
			while (j + 2 < expression.size() && expression.get(j + 1).is(".") && expression.get(j + 2).isName()) {
				j += 2;
				parts.add(expression.get(j).value);
			}
			Token after = j + 1 < expression.size() ? expression.get(j + 1) : null;
			boolean function = after != null && after.is("(") && t.kind == SqlTokenizer.WORD;
			boolean typedLiteral = parts.size() == 1 && after != null && after.kind == SqlTokenizer.STRING;
			boolean variable = t.kind == SqlTokenizer.WORD && (t.value.startsWith("@") || t.value.startsWith("#"));
			if (!function && !typedLiteral && !variable && !(after != null && after.is("."))) {
				List<MIRClassifier> context = parts.size() > 1 ? qualified(tables, expression.subList(i, j - 1), allClassifiers) : allClassifiers;
				MIRElementNode node = new MIRElementNode(parts, text.substring(t.start, expression.get(j).end), MIRElementNode.COLUMN);
				addSources(resolve(node, context), fm, cm);
			}
			i = j;
		}
		fm.setExpression(new ParsedExpression(fm.getOperation()));
	}

	/** Each select item of a star maps a source feature to the destination feature of its name. */
	private void mapStar(MIRClassifier dst, List<MIRClassifier> classifiers) {
		for (MIRClassifier classifier : classifiers) {
			boolean all = isClassifierDefined(classifier);
			for (MIRFeature feature : classifier.getFeatureByPosition()) {
				if (!all && !isStarCandidate(feature, false))
					continue;
				MIRFeature dstFeature = getDstFeature(dst, new LookupOptions(feature.getName()));
				if (dstFeature != null)
					MIRBridgeLib.addSourceFeature(MIRBridgeLib.getDestinationOfFeatureMap(dstFeature, true), feature);
			}
		}
	}

	/** The tables of the FROM clause with their aliases (a sub-query gives an alias without parts). */
	private List<TableRef> findTables(List<Token> from, int depth, String text) {
		List<TableRef> tables = new ArrayList<TableRef>();
		boolean expectTable = true;
		int i = 0;
		while (i < from.size()) {
			Token t = from.get(i);
			if (t.depth > depth) {
				i++;
			} else if (t.is(",") || t.is("JOIN")) {
				expectTable = true;
				i++;
			} else if (t.is("ON") || t.is("USING")) {
				i++;
				while (i < from.size() && !(from.get(i).depth == depth && (from.get(i).is(",") || isJoinWord(from.get(i)))))
					i++;
			} else if (expectTable && (t.isName() || t.is("("))) {
				List<String> parts = new ArrayList<String>();
				String tableText = "";
				if (t.is("(")) {
					i++;
					while (i < from.size() && from.get(i).depth > depth)
						i++;
					i++;
				} else {
					parts.add(t.value);
					i++;
					while (i + 1 < from.size() && from.get(i).is(".") && from.get(i + 1).isName()) {
						parts.add(from.get(i + 1).value);
						i += 2;
					}
					tableText = text.substring(t.start, from.get(i - 1).end);
				}
				if (i < from.size() && from.get(i).is("AS"))
					i++;
				String alias = "";
				if (i < from.size() && from.get(i).isName()) {
					alias = from.get(i).value;
					i++;
				}
				tables.add(new TableRef(alias, parts, tableText));
				expectTable = false;
			} else {
				i++;
			}
		}
		return tables;
	}

	private static boolean isJoinWord(Token t) {
		return t.is("JOIN") || t.is("INNER") || t.is("LEFT") || t.is("RIGHT") || t.is("FULL") || t.is("CROSS") || t.is("NATURAL");
	}

	/** The classifiers of the table that the qualifier tokens (alias, or the table's trailing name parts) name. */
	private static List<MIRClassifier> qualified(List<TableRef> tables, List<Token> qualifier, List<MIRClassifier> all) {
		List<String> names = new ArrayList<String>();
		for (Token t : qualifier)
			if (!t.is("."))
				names.add(t.value);
		for (TableRef table : tables) {
			if (names.size() == 1 && names.get(0).equalsIgnoreCase(table.alias))
				return table.classifiers;
			if (table.parts.size() >= names.size() && String.join(".", table.parts.subList(table.parts.size() - names.size(), table.parts.size()))
					.equalsIgnoreCase(String.join(".", names)))
				return table.classifiers;
		}
		return all;
	}

	/** Splits tokens at the commas of the given depth. */
	private static List<List<Token>> split(List<Token> tokens, int depth) {
		List<List<Token>> items = new ArrayList<List<Token>>();
		List<Token> current = new ArrayList<Token>();
		for (Token t : tokens) {
			if (t.depth == depth && t.is(",")) {
				items.add(current);
				current = new ArrayList<Token>();
			} else
				current.add(t);
		}
		items.add(current);
		return items;
	}

	private static boolean endsOperand(Token t) {
		return t.is(")") || t.is("END") || t.kind == SqlTokenizer.NUMBER || t.kind == SqlTokenizer.STRING || t.isName();
	}

	private static boolean isDottedName(List<Token> tokens) {
		for (int i = 0; i < tokens.size(); i++)
			if (i % 2 == 0 ? !tokens.get(i).isName() : !tokens.get(i).is("."))
				return false;
		return tokens.size() % 2 == 1;
	}

	// ---- sources ----

	/** Asks the subclass for the elements of the reference; a failure is logged and gives none. */
	private List<MIRElement> resolve(MIRElementNode node, List<MIRClassifier> context) {
		List<MIRElement> found = new ArrayList<MIRElement>();
		if (node.getElementNamePartByPosition().size() > maxNameParts) {
			logger.debug("Reference with more than " + maxNameParts + " name parts skipped: " + node.getOriginalText());
			return found;
		}
		try {
			getSrcElements(node, context, found);
		} catch (RuntimeException e) {
			logger.warning("Cannot resolve the reference " + node.getOriginalText() + ": " + e);
		}
		return found;
	}

	private static void addSources(List<MIRElement> elements, MIRFeatureMap fm, MIRClassifierMap cm) {
		for (MIRElement e : elements) {
			if (e instanceof MIRFeature)
				MIRBridgeLib.addSourceFeature(fm, (MIRFeature) e);
			else if (e instanceof MIRClassifier && cm != null)
				addSourceClassifier(cm, (MIRClassifier) e);
		}
	}

	private static void addSourceClassifier(MIRClassifierMap cm, MIRClassifier classifier) {
		if (classifier == null || classifier == cm.getDestinationClassifier())
			return;
		for (Iterator<MIRClassifier> i = cm.getSourceClassifierIterator(); i.hasNext(); )
			if (i.next() == classifier)
				return;
		cm.addSourceClassifier(classifier);
	}
}
