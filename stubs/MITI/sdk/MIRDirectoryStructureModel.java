// Stand-in for the host's metadata model library (not available): a directory structure: folders and contents that hold models.
package MITI.sdk;

public class MIRDirectoryStructureModel extends MIRModel {

	public boolean addFolderContent(MIRFolderContent content) {
		return addOwned("FolderContent", content);
	}

	public boolean setImportDate(MIRDate date) {
		setValue("ImportDate", date);
		return true;
	}
}
