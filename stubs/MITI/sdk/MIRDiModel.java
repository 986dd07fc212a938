// Stand-in for the host's metadata model library (not available): a data integration (workflow) model: transformations and the classifier maps between them.
package MITI.sdk;

public class MIRDiModel extends MIRModel {

	public boolean addTransformation(MIRTransformation transformation) {
		return addOwned("Transformation", transformation);
	}

	public boolean addTransformationUniqueName(MIRTransformation transformation) {
		return addOwnedUniqueName("Transformation", transformation, "_");
	}

	public boolean addClassifierMap(MIRClassifierMap classifierMap) {
		return addOwned("ClassifierMap", classifierMap);
	}
}
