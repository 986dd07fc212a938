// Stand-in for the host's metadata model library (not available): a folder of a directory structure.
package MITI.sdk;

import java.util.SortedSet;

public class MIRFolder extends MIRFolderContent {

	public boolean addFolderContent(MIRFolderContent content) {
		return addOwned("FolderContent", content);
	}

	public SortedSet<MIRFolderContent> getFolderContents() {
		return ownedSet("FolderContent");
	}

	/** The folder that holds this one; null for a folder held directly by the model (or by nothing). */
	public MIRFolder getParent() {
		return owner() instanceof MIRFolder ? (MIRFolder) owner() : null;
	}
}
