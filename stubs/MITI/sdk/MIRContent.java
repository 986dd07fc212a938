// Stand-in for the host's metadata model library (not available): a content of a directory structure, linked to the model it holds.
package MITI.sdk;

public class MIRContent extends MIRFolderContent {

	public boolean addModel(MIRModel model) {
		return linkOne("Model", model, "Content");
	}

	public MIRModel getModel() {
		return linkedOne("Model");
	}

	public boolean setModelKey(String modelKey) {
		setValue("ModelKey", modelKey);
		return true;
	}

	public boolean setLastModificationTime(MIRDate time) {
		setValue("LastModificationTime", time);
		return true;
	}
}
