/*
 * Holds one link of the tool graph: the ToolID and the named connection point on the origin and on
 * the destination side. extractConnections in the tool tree processor builds one instance from
 * each Connection element's Origin and Destination attributes.
 */
package MITI.bridges.alteryx.metadata.processing;

public class Connection 
{
	/**
	 * The ids are the ToolID strings that the tool tree processor compares with equals when it
	 * walks the graph.
	 */
	private String originId		    		= null;
	private String destinationId 			= null;
	private String originConnection 		= null;
	private String destinationConnection 	= null;
	
	public Connection(String originId, String destinationId,String originConnection, String destinationConnection) {
		super();
		this.originId 				= originId;
		this.destinationId 			= destinationId;
		this.originConnection 		= originConnection;
		this.destinationConnection 	= destinationConnection;
	}
	
	public String getOriginId() {
		return originId;
	}
	public void setOriginId(String originId) {
		this.originId = originId;
	}
	public String getDestinationId() {
		return destinationId;
	}
	public void setDestinationId(String destinationId) {
		this.destinationId = destinationId;
	}
	public String getOriginConnection() {
		return originConnection;
	}
	public void setOriginConnection(String originConnection) {
		this.originConnection = originConnection;
	}
	public String getDestinationConnection() {
		return destinationConnection;
	}
	public void setDestinationConnection(String destinationConnection) {
		this.destinationConnection = destinationConnection;
	}	
}
