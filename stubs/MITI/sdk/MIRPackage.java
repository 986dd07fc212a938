// Stand-in for the host's metadata model library (not available): a package: holds namespace elements (classifiers, data sets, reports, sub-packages).
package MITI.sdk;

import java.util.SortedSet;

public class MIRPackage extends MIRNamespaceElement {

	public boolean addNamespaceElement(MIRNamespaceElement element) {
		return addOwned("NamespaceElement", element);
	}

	public boolean addNamespaceElementUniqueName(MIRNamespaceElement element) {
		return addOwnedUniqueName("NamespaceElement", element, "_");
	}

	public MIRNamespaceElement getNamespaceElement(String name) {
		return findOwned("NamespaceElement", name);
	}

	public SortedSet<MIRNamespaceElement> getNamespaceElements() {
		return ownedSet("NamespaceElement");
	}

	public int getNamespaceElementCount() {
		return ownedCount("NamespaceElement");
	}

	/** Elements of other packages that this one imports (the bridges import none). */
	public MIRNamespaceElement getImportedNamespaceElement(String name) {
		for (MIRObject o : linked("ImportedNamespaceElement"))
			if (MIRObjectCollections.sameName(o.getName(), name))
				return (MIRNamespaceElement) o;
		return null;
	}

	public int getImportedNamespaceElementCount() {
		return linkedCount("ImportedNamespaceElement");
	}
}
