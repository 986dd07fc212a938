/*
 * Base for connected tools: subclasses supply an operation string and a flat-file flag, which
 * buildConnectors turns into connectors.
 */
package MITI.bridges.alteryx.tools;

public abstract class AbstractConnected extends AbstractTool {
	protected abstract String getConnectionOperation();
	protected abstract boolean isFlatFile();
	
	public abstract void buildConnectors();
	
}
