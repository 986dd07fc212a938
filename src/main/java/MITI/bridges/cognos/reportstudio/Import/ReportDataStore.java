package MITI.bridges.cognos.reportstudio.Import;

import java.util.ArrayList;

/**
 * A report data store of the report specification (element reportDataStore): its name, the query
 * it reads (by name, resolved to the Query once found) and the data items it uses as level items
 * and as facts. The query starts as null and the name and query name as empty strings.
 */
public class ReportDataStore
{
	private String name;
	private String queryName;
	/**
	 * Null until setQuery resolves queryName to a Query; getQuery may answer null.
	 */
	private Query query;
	private ArrayList<String> levelItems;
	private ArrayList<String> facts;

	/**
	 * Constructor.
	 */
	public ReportDataStore()
	{
		name = "";
		queryName = "";
		query = null;
		levelItems = new ArrayList<String>();
		facts = new ArrayList<String>();
	}

	public void setName(String pName){
		name = pName;
	}

	public void setQueryName(String pQueryName){
		queryName = pQueryName;
	}

	public String getQueryName(){
		return queryName;
	}

	public void setQuery(Query pQuery){
		query = pQuery;
	}

	public Query getQuery(){
		return query;
	}

	/**
	 * Names are kept in call order; a repeated name is stored again, not merged.
	 */
	public void addLevelItem(String pDataItem){
		levelItems.add(pDataItem);
	}

	public void addFact(String pDataItem){
		facts.add(pDataItem);
	}
}
