// Stand-in for the host program's launcher of a bridge class (the host is not available).
package MITI.bridges.javabridgeinterface;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.ModelChecksum;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRModel;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.mix.checksum.MixChecksum;
import MITI.util.Exec;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.Map;

/**
 * Runs the named bridge class in the host's own JVM (the real host starts a separate Java process
 * with the class path). The outcome of the last call is kept for the runner: the written model file,
 * the model's checksum, the bridge's test answer, the browse result file.
 */
public class JavaBridgeExec {
	private static File lastModelFile;
	private static MixChecksum lastChecksum;
	private static Boolean lastTestResult;
	private static File lastBrowseFile;

	private final MIRLogger logger;
	private final String bridgeClassName;
	private final ClassPath classPath;
	private final BridgeEnvironment environment;

	public JavaBridgeExec(MIRLogger logger, String bridgeClassName, ClassPath classPath, BridgeEnvironment environment) {
		this.logger = logger;
		this.bridgeClassName = bridgeClassName;
		this.classPath = classPath;
		this.environment = environment;
	}

	/**
	 * The real host passes memory (-m) and Java (-j) switches of this option to the bridge's process;
	 * the stand-in has no separate process, so it only reports them.
	 */
	public void configureMiscellaneousOptions(MimbOptions options, String key) throws MIRException {
		Map<String, String> switches = Exec.getMiscellaneousArguments(options.getOptionValue(key, false));
		if (!switches.isEmpty())
			logger.debug("Miscellaneous options (not applied to a separate process): " + switches);
	}

	/** Runs the import and writes the model into modelFile; returns that file. */
	public File javaImport(File modelFile, MimbOptions options, BridgeSpecification specification) throws MIRException {
		lastModelFile = null;
		lastChecksum = null;
		Object bridge = createBridge();
		BridgeOptions bridgeOptions = createBridgeOptions(options, specification);
		File folder = modelFile.getAbsoluteFile().getParentFile();
		folder.mkdirs();
		MIRMixManager manager = new MIRMixManager(folder);
		MIRModel model;
		if (bridge instanceof ModelImport)
			model = ((ModelImport) bridge).run(bridgeOptions);
		else if (bridge instanceof MultiModelImport)
			model = ((MultiModelImport) bridge).run(bridgeOptions, manager);
		else
			throw new MIRException("The bridge " + bridgeClassName + " does not import models.");
		if (model == null)
			throw new MIRException("The bridge " + bridgeClassName + " returned no model.");
		manager.save(model, modelFile);
		lastModelFile = modelFile;
		if (bridge instanceof ModelChecksum)
			lastChecksum = ((ModelChecksum) bridge).compute(model);
		return modelFile;
	}

	/** Runs the bridge's own test and returns its answer. */
	public boolean javaTest(MimbOptions options) throws MIRException {
		lastTestResult = null;
		Object bridge = createBridge();
		if (!(bridge instanceof ModelTest))
			throw new MIRException("The bridge " + bridgeClassName + " has no test.");
		lastTestResult = ((ModelTest) bridge).test(createBridgeOptions(options, null));
		return lastTestResult;
	}

	/** Runs the bridge's browse; what comes back is written as a multi-model file. Returns it (null when nothing). */
	public MIRDirectoryStructureModel javaBrowse(File output, MimbOptions options, BridgeSpecification specification,
			String parentId) throws MIRException {
		lastBrowseFile = null;
		Object bridge = createBridge();
		if (!(bridge instanceof Browse))
			throw new MIRException("The bridge " + bridgeClassName + " cannot browse.");
		MIRDirectoryStructureModel model = ((Browse) bridge).browse(parentId, createBridgeOptions(options, specification));
		if (model != null) {
			File file = MIRMixManager.getMultiModelFile(output);
			File folder = file.getAbsoluteFile().getParentFile();
			folder.mkdirs();
			new MIRMixManager(folder).save(model, file);
			lastBrowseFile = file;
		}
		return model;
	}

	public static File getLastModelFile() {
		return lastModelFile;
	}

	public static MixChecksum getLastChecksum() {
		return lastChecksum;
	}

	public static Boolean getLastTestResult() {
		return lastTestResult;
	}

	public static File getLastBrowseFile() {
		return lastBrowseFile;
	}

	private Object createBridge() throws MIRException {
		logger.debug("Bridge " + bridgeClassName + ", bridge directory " + environment.getJavaDirectory()
				+ ", class path " + classPath);
		try {
			return Class.forName(bridgeClassName).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | LinkageError e) {
			throw new MIRException("Unable to create the bridge class " + bridgeClassName + ": " + e, e);
		}
	}

	/** The user's values, with the specification's parameter defaults where the user gave none. */
	private static BridgeOptions createBridgeOptions(MimbOptions options, BridgeSpecification specification) {
		Map<String, String> values = options.getValues();
		if (specification != null)
			for (Parameter parameter : specification.getParameters()) {
				String value = values.get(parameter.getId());
				if ((value == null || value.isEmpty()) && !parameter.getDefaultValue().isEmpty())
					values.put(parameter.getId(), parameter.getDefaultValue());
			}
		return new BridgeOptions(values);
	}
}
