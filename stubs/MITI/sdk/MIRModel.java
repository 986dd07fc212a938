// Stand-in for the host's metadata model library (not available): a model: the root that owns types and metadata origins, linked to its content.
package MITI.sdk;

import java.util.SortedSet;

public class MIRModel extends MIRElement {

	/** The content that holds this model (in a directory structure), or null. */
	public MIRContent getContent() {
		return linkedOne("Content");
	}

	public boolean addMetadataOrigin(MIRMetadataOrigin origin) {
		return addOwned("MetadataOrigin", origin);
	}

	public MIRMetadataOrigin getMetadataOrigin() {
		SortedSet<MIRMetadataOrigin> origins = ownedSet("MetadataOrigin");
		return origins.isEmpty() ? null : origins.first();
	}

	/** Adds a type (no name check: bridges add same-named types and factor them later). */
	public boolean addType(MIRType type) {
		return addOwnedAnyName("Type", type);
	}

	public boolean setCreationTime(MIRDate time) {
		setValue("CreationTime", time);
		return true;
	}

	public boolean setModificationTime(MIRDate time) {
		setValue("ModificationTime", time);
		return true;
	}

	/** No name check: one property name may exist for several object types. */
	public boolean addPropertyType(MIRPropertyType propertyType) {
		return addOwnedAnyName("PropertyType", propertyType);
	}
}
