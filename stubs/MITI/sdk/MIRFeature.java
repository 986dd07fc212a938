// Stand-in for the host's metadata model library (not available): a feature of a classifier.
package MITI.sdk;

import java.util.Iterator;

public class MIRFeature extends MIRElement {

	/** The classifier that owns this feature, or null. */
	public MIRClassifier getClassifier() {
		return owner() instanceof MIRClassifier ? (MIRClassifier) owner() : null;
	}

	public boolean setPosition(short position) {
		setValue("Position", position);
		return true;
	}

	public short getPosition() {
		return (short) getInt("Position");
	}

	public boolean addType(MIRType type) {
		return linkOne("Type", type, "TypedFeature");
	}

	public MIRType getType() {
		return linkedOne("Type");
	}

	public MIRFeatureMap getDestinationOfFeatureMap() {
		return linkedOne("DestinationOfFeatureMap");
	}

	public Iterator<MIRFeatureMap> getDestinationOfFeatureMapIterator() {
		return this.<MIRFeatureMap>linked("DestinationOfFeatureMap").iterator();
	}

	public Iterator<MIRFeatureMap> getSourceOfFeatureMapIterator() {
		return this.<MIRFeatureMap>linked("SourceOfFeatureMap").iterator();
	}
}
