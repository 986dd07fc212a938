// Stand-in for the host's metadata model library (not available): lineage from source classifiers to a destination classifier.
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;

public class MIRClassifierMap extends MIRElement {

	public boolean setOperation(String operation) {
		setValue("Operation", operation);
		return true;
	}

	public String getOperation() {
		return getString("Operation");
	}

	public boolean addSourceClassifier(MIRClassifier classifier) {
		return link("SourceClassifier", classifier, "SourceOfClassifierMap");
	}

	public SortedSet<MIRClassifier> getSourceClassifiers() {
		return linked("SourceClassifier");
	}

	public int getSourceClassifierCount() {
		return linkedCount("SourceClassifier");
	}

	public Iterator<MIRClassifier> getSourceClassifierIterator() {
		return getSourceClassifiers().iterator();
	}

	/** A map has one destination classifier: adding another replaces it. */
	public boolean addDestinationClassifier(MIRClassifier classifier) {
		return linkOne("DestinationClassifier", classifier, "DestinationOfClassifierMap");
	}

	public MIRClassifier getDestinationClassifier() {
		return linkedOne("DestinationClassifier");
	}

	public boolean addFeatureMap(MIRFeatureMap featureMap) {
		return addOwned("FeatureMap", featureMap);
	}

	/** The classifier that owns this map, or null when a transformation or a model owns it. */
	public MIRClassifier getClassifier() {
		return owner() instanceof MIRClassifier ? (MIRClassifier) owner() : null;
	}
}
