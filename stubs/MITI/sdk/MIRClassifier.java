// Stand-in for the host's metadata model library (not available): a classifier: owns features, takes part in classifier maps.
package MITI.sdk;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

public class MIRClassifier extends MIRNamespaceElement {

	public boolean addFeature(MIRFeature feature) {
		return addOwned("Feature", feature);
	}

	public boolean addFeatureUniqueName(MIRFeature feature) {
		return addOwnedUniqueName("Feature", feature, "_");
	}

	public boolean addFeatureUniqueName(MIRFeature feature, char separator) {
		return addOwnedUniqueName("Feature", feature, String.valueOf(separator));
	}

	public MIRFeature getFeature(String name) {
		return findOwned("Feature", name);
	}

	public int getFeatureCount() {
		return ownedCount("Feature");
	}

	public SortedSet<MIRFeature> getFeatures() {
		return ownedSet("Feature");
	}

	/** The features sorted by position (creation order among equal positions). */
	public List<MIRFeature> getFeatureByPosition() {
		List<MIRFeature> list = new ArrayList<MIRFeature>(getFeatures());
		list.sort(Comparator.comparingInt(MIRFeature::getPosition));
		return list;
	}

	/** Typed by the caller (e.g. Iterator<MIRConnectionFeature> on a connection classifier). */
	public <T extends MIRFeature> Iterator<T> getFeatureIterator() {
		return ownedIterator("Feature");
	}

	public boolean addClassifierMap(MIRClassifierMap classifierMap) {
		return addOwned("ClassifierMap", classifierMap);
	}

	public boolean addSourceOfClassifierMap(MIRClassifierMap classifierMap) {
		return link("SourceOfClassifierMap", classifierMap, "SourceClassifier");
	}

	public boolean addDestinationOfClassifierMap(MIRClassifierMap classifierMap) {
		return link("DestinationOfClassifierMap", classifierMap, "DestinationClassifier");
	}

	public MIRClassifierMap getDestinationOfClassifierMap() {
		return linkedOne("DestinationOfClassifierMap");
	}
}
