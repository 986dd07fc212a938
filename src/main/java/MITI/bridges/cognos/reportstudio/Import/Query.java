/*
 * Holds the model objects built for one report query: its design package, summary, cube, root
 * tabular, source and detail data sets, plus a cube reference text and a join flag, as plain
 * fields with getters and setters. ExpressionParser reads the root tabular data set to resolve
 * two-part item references. A new query starts with null objects, an empty reference text, an
 * empty detail list and no join.
 */
package MITI.bridges.cognos.reportstudio.Import;

import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRObject;

import java.util.ArrayList;

public class Query extends MIRObject
{
	private MIRDesignPackage designPackage;
	private MIRDataSet summaryDataSet;
	private MIRDataSet cubeDataSet;
	private String cubeRefQuery;
	private MIRClassifier rootTabularDataSet;
	private ArrayList<MIRClassifier> detailDataSets;
	private boolean isJoin;
	private MIRDataSet sourceDataSet;

	/**
	 * Constructor.
	 */
	public Query()
	{
		designPackage = null;
		summaryDataSet = null;
		cubeDataSet = null;
		cubeRefQuery = "";
		rootTabularDataSet = null;
		detailDataSets = new ArrayList<MIRClassifier>();
		isJoin = false;
		sourceDataSet = null;
	}

	public void setDesignPackage(MIRDesignPackage pDesignPackage){
		designPackage = pDesignPackage;
	}

	public MIRDesignPackage getDesignPackage(){
		return designPackage;
	}

	public void setSummaryDataSet(MIRDataSet pDataSet){
		summaryDataSet = pDataSet;
	}

	public MIRDataSet getSummaryDataSet(){
		return summaryDataSet;
	}

	public void setCubeDataSet(MIRDataSet pDataSet){
		cubeDataSet = pDataSet;
	}

	public MIRDataSet getCubeDataSet(){
		return cubeDataSet;
	}

	public void setCubeRefQuery(String pRef){
		cubeRefQuery = pRef;
	}

	public String getCubeRefQuery(){
		return cubeRefQuery;
	}

	public void setRootTabularDataSet(MIRClassifier pClassifier){
		rootTabularDataSet = pClassifier;
	}

	public MIRClassifier getRootTabularDataSet(){
		return rootTabularDataSet;
	}

	/**
	 * Appends without checking, so the same data set can be listed twice.
	 */
	public void addDetailDataSets(MIRClassifier pClassifier){
		detailDataSets.add(pClassifier);
	}
	/**
	 * Returns the live list, so changes made through it change this query.
	 */
	public ArrayList<MIRClassifier> getDetailDataSets(){
		return detailDataSets;
	}

	public void setJoin(boolean pJoin){
		isJoin = pJoin;
	}

	public boolean isJoin(){
		return isJoin;
	}

	public void setSourceDataSet(MIRDataSet pDataSet){
		sourceDataSet = pDataSet;
	}

	public MIRDataSet getSourceDataSet(){
		return sourceDataSet;
	}
}
