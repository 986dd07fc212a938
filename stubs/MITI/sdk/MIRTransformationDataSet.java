// Stand-in for the host's metadata model library (not available): an input or output data set of a transformation.
package MITI.sdk;

public class MIRTransformationDataSet extends MIRClassifier {

	/** The transformation that owns this data set, or null. */
	public MIRTransformation getParent() {
		return owner() instanceof MIRTransformation ? (MIRTransformation) owner() : null;
	}

	/** The classifier map with that name among those that read from this data set, or null. */
	public MIRClassifierMap getSourceOfClassifierMap(String name) {
		for (MIRObject map : linked("SourceOfClassifierMap"))
			if (MIRObjectCollections.sameName(map.getName(), name))
				return (MIRClassifierMap) map;
		return null;
	}
}
