// Stand-in for the host's metadata model library (not available): a transformation of a data integration model.
package MITI.sdk;

import java.util.SortedSet;

public class MIRTransformation extends MIRElement {

	public boolean addInputTransformationDataSet(MIRTransformationDataSet dataSet) {
		return addOwned("InputTransformationDataSet", dataSet);
	}

	public boolean addOutputTransformationDataSet(MIRTransformationDataSet dataSet) {
		return addOwned("OutputTransformationDataSet", dataSet);
	}

	public MIRTransformationDataSet getInputTransformationDataSet(String name) {
		return findOwned("InputTransformationDataSet", name);
	}

	public MIRTransformationDataSet getOutputTransformationDataSet(String name) {
		return findOwned("OutputTransformationDataSet", name);
	}

	public SortedSet<MIRTransformationDataSet> getInputTransformationDataSets() {
		return ownedSet("InputTransformationDataSet");
	}

	public SortedSet<MIRTransformationDataSet> getOutputTransformationDataSets() {
		return ownedSet("OutputTransformationDataSet");
	}

	public boolean addClassifierMap(MIRClassifierMap classifierMap) {
		return addOwned("ClassifierMap", classifierMap);
	}
}
