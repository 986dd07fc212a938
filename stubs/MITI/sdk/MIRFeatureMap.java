// Stand-in for the host's metadata model library (not available): lineage from source features to a destination feature.
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;

public class MIRFeatureMap extends MIRElement {

	public boolean setOperation(String operation) {
		setValue("Operation", operation);
		return true;
	}

	public String getOperation() {
		return getString("Operation");
	}

	public boolean setPosition(short position) {
		setValue("Position", position);
		return true;
	}

	/** Attaches the parsed expression of the operation (the expression analyzer does it). */
	public boolean setExpression(MIRObject expression) {
		setValue("Expression", expression);
		return true;
	}

	/** The parsed expression attached to the map; null while none is attached. */
	public MIRObject getExpression() {
		return (MIRObject) getValue("Expression");
	}

	public boolean addSourceFeature(MIRFeature feature) {
		return link("SourceFeature", feature, "SourceOfFeatureMap");
	}

	public SortedSet<MIRFeature> getSourceFeatures() {
		return linked("SourceFeature");
	}

	public int getSourceFeatureCount() {
		return linkedCount("SourceFeature");
	}

	public Iterator<MIRFeature> getSourceFeatureIterator() {
		return getSourceFeatures().iterator();
	}

	/** A map has one destination feature: adding another replaces it. */
	public boolean addDestinationFeature(MIRFeature feature) {
		return linkOne("DestinationFeature", feature, "DestinationOfFeatureMap");
	}

	/** The classifier map that owns this map, or null. */
	public MIRClassifierMap getClassifierMap() {
		return owner() instanceof MIRClassifierMap ? (MIRClassifierMap) owner() : null;
	}
}
