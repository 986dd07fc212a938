// Stand-in for the host's ETL bridge library: post-processes the saved design models of a directory structure.
package MITI.EtlBridgeLib;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import MITI.MIRException;
import MITI.EtlBridgeLib.parameterProcessor.MIRParameterFinder;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRTransformation;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

/**
 * Goes through the design models that the mix manager saved for the directory structure: sets the
 * profile of each model's metadata origin from getModelProfileId, runs the parameter finders over
 * the model's operations (classifier map and feature map operations, reader and writer connection
 * names) and re-saves the model to its file.
 * <p>
 * The parameters found are recorded as the value of the property "Parameters" (names joined by
 * ", ", in order of first appearance) on the model and on each transformation whose operations use
 * them. The host library's design connection processing (-pppd) is not done here.
 */
public class DesignTreeProcessor {
	private static final String PARAMETERS_PROPERTY = "Parameters";

	private final MIRLogger logger;
	private final MIRMixManager mixManager;
	private final ArrayList<MIRParameterFinder> parameterFinders;
	private final String miscellaneous;
	private final int defaultProfileId;

	/**
	 * @param defaultProfileId	the metadata origin profile of models that getModelProfileId does not
	 *                        	recognize
	 */
	public DesignTreeProcessor(MIRLogger logger, MIRMixManager mixManager, ArrayList<MIRParameterFinder> parameterFinders,
			int defaultProfileId, MIRDirectoryStructureModel directoryStructureModel, String miscellaneous) {
		this.logger = logger;
		this.mixManager = mixManager;
		this.parameterFinders = parameterFinders;
		this.defaultProfileId = defaultProfileId;
		this.miscellaneous = miscellaneous;
	}

	/** The metadata origin profile of a design model; this one gives every model the default profile. */
	protected int getModelProfileId(MIRModel model) {
		return defaultProfileId;
	}

	public void execute() throws MIRException {
		if (miscellaneous.contains("-pppd"))
			logger.warning("Design connection processing (-pppd) is not available; the option is ignored.");
		for (Map.Entry<MIRContent, MIRModel> saved : mixManager.getSavedModels().entrySet()) {
			MIRModel model = saved.getValue();
			MIRMetadataOrigin origin = model.getMetadataOrigin();
			if (origin == null) {
				origin = new MIRMetadataOrigin();
				model.addMetadataOrigin(origin);
			}
			origin.setProfileId(getModelProfileId(model));

			Set<String> modelParameters = new LinkedHashSet<String>();
			Map<MIRElement, Set<String>> holderParameters = new LinkedHashMap<MIRElement, Set<String>>();
			findParameters(model, null, modelParameters, holderParameters);
			for (Map.Entry<MIRElement, Set<String>> holder : holderParameters.entrySet())
				record(model, holder.getKey(), holder.getValue());
			if (!modelParameters.isEmpty())
				record(model, model, modelParameters);
			logger.debug("Design model '" + model.getName() + "': parameters " + modelParameters);

			mixManager.save(model, mixManager.getSavedModelFile(saved.getKey()));
		}
	}

	/**
	 * Walks what the object owns; the texts of maps and transformations are searched and their
	 * parameters gathered for the nearest transformation (in holderParameters) and for the model.
	 */
	private void findParameters(MIRObject object, MIRElement transformation, Set<String> modelParameters,
			Map<MIRElement, Set<String>> holderParameters) {
		MIRElement holder = transformation;
		Set<String> own = new LinkedHashSet<String>();
		if (object instanceof MIRTransformation)
			holder = (MIRElement) object;
		if (object instanceof MIRClassifierMap)
			search(((MIRClassifierMap) object).getOperation(), own);
		if (object instanceof MIRFeatureMap)
			search(((MIRFeatureMap) object).getOperation(), own);
		// reader and writer transformations keep their connection text under "ConnectionName"
		Object connection = object.values().get("ConnectionName");
		if (object instanceof MIRTransformation && connection != null)
			search(connection.toString(), own);
		modelParameters.addAll(own);
		if (holder != null && !own.isEmpty())
			holderParameters.computeIfAbsent(holder, h -> new LinkedHashSet<String>()).addAll(own);
		for (SortedSet<MIRObject> children : object.ownedByRole().values())
			for (MIRObject child : children)
				findParameters(child, holder, modelParameters, holderParameters);
	}

	private void search(String text, Set<String> into) {
		if (text == null || text.isEmpty())
			return;
		for (MIRParameterFinder finder : parameterFinders)
			for (String parameter : finder.findParameters(text))
				if (!parameter.isEmpty())
					into.add(parameter);
	}

	private static MIRPropertyType parametersType(MIRModel model, MIRElement element) {
		return MIRUdpLib.fetchPropertyType(model, element.getElementType(), PARAMETERS_PROPERTY, (byte) 0, "", "", "SQL_VARCHAR", true);
	}

	private static void record(MIRModel model, MIRElement element, Set<String> parameters) {
		MIRUdpLib.setPropertyValue(parametersType(model, element), String.join(", ", parameters), element);
	}
}
