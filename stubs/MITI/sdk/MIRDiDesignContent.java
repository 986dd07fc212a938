// Stand-in for the host's metadata model library (not available): a content holding a data integration design model.
package MITI.sdk;

public class MIRDiDesignContent extends MIRContent {

	public boolean setExecutable(boolean executable) {
		setValue("Executable", executable);
		return true;
	}
}
