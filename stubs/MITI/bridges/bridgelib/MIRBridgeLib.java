// Stand-in for the host's bridge library: common model helpers (maps, names, package clean-up).
package MITI.bridges.bridgelib;

import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRPackage;
import MITI.sdk.MIRStoreModel;

public class MIRBridgeLib {

	/**
	 * The classifier map whose destination is the classifier; with create, a missing one is made,
	 * owned by the classifier. Null when there is none and create is false.
	 */
	public static MIRClassifierMap getDestinationOfClassifierMap(MIRClassifier classifier, boolean create) {
		MIRClassifierMap cm = classifier.getDestinationOfClassifierMap();
		if (cm == null && create) {
			cm = new MIRClassifierMap();
			classifier.addClassifierMap(cm);
			cm.addDestinationClassifier(classifier);
		}
		return cm;
	}

	/**
	 * The feature map whose destination is the feature; with create, a missing one is made and put
	 * in the destination classifier map of the feature's classifier (made too when missing).
	 */
	public static MIRFeatureMap getDestinationOfFeatureMap(MIRFeature feature, boolean create) {
		MIRFeatureMap fm = feature.getDestinationOfFeatureMap();
		if (fm == null && create) {
			fm = new MIRFeatureMap();
			if (feature.getClassifier() != null)
				getDestinationOfClassifierMap(feature.getClassifier(), true).addFeatureMap(fm);
			fm.addDestinationFeature(feature);
		}
		return fm;
	}

	/** Adds the feature as a source of the map once; false when the map or feature is null or already linked. */
	public static boolean addSourceFeature(MIRFeatureMap featureMap, MIRFeature feature) {
		return featureMap != null && featureMap.addSourceFeature(feature);
	}

	/** The physical name, or the name when no physical name is set. */
	public static String getPhysicalName(MIRElement element) {
		String physicalName = element.getPhysicalName();
		return physicalName.isEmpty() ? element.getName() : physicalName;
	}

	/**
	 * The name without one pair of surrounding quotes ("x", 'x', `x` or [x]); doubled closing quotes
	 * inside are undoubled. Other text is returned trimmed.
	 */
	public static String removeQuotes(String name) {
		if (name == null)
			return "";
		String s = name.trim();
		if (s.length() >= 2) {
			char open = s.charAt(0);
			char close = open == '[' ? ']' : open;
			if ((open == '"' || open == '\'' || open == '`' || open == '[') && s.charAt(s.length() - 1) == close) {
				String quote = String.valueOf(close);
				return s.substring(1, s.length() - 1).replace(quote + quote, quote);
			}
		}
		return s;
	}

	/** Deletes the model's data packages (and sub-packages) that hold nothing. */
	public static void deleteEmptyDataPackages(MIRStoreModel model) {
		for (MIRDataPackage dataPackage : model.getDataPackages())
			deleteIfEmpty(dataPackage);
	}

	/** Deletes the model's design packages (and sub-packages) that hold nothing. */
	public static void deleteEmptyDesignPackages(MIRStoreModel model) {
		for (MIRDesignPackage designPackage : model.getDesignPackages())
			deleteIfEmpty(designPackage);
	}

	/** Deletes empty sub-packages first, then the package when it is left empty. */
	private static void deleteIfEmpty(MIRPackage aPackage) {
		for (MIRNamespaceElement element : aPackage.getNamespaceElements())
			if (element instanceof MIRPackage)
				deleteIfEmpty((MIRPackage) element);
		if (aPackage.getNamespaceElementCount() + aPackage.getImportedNamespaceElementCount() == 0)
			aPackage.delete();
	}
}
