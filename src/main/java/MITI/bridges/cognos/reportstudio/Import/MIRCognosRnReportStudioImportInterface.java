/*
 * Plugs the report import bridge into the bridge host: it declares the bridge parameters, builds a
 * class path of the two jars the bridge needs, and runs or tests the bridge class in a separate
 * Java bridge executor, while browsing is refused. run and test each rebuild the class path on
 * every call. run imports into the model file that MIRMixManager gives for the temp directory,
 * with the specification built from the spec name.
 */
package MITI.bridges.cognos.reportstudio.Import;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRCognosRnReportStudio.MBI_CRS;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * MIMB <code>CognosRnReportStudioImport</code> Bridge Interface.
 */
public class MIRCognosRnReportStudioImportInterface
		implements
			BridgeInterface
{
	/** Fully qualified <code>CognosRnReportStudioImport</code> class name */
	private static final String BRIDGE_CLASS = "MITI.bridges.cognos.reportstudio.Import.MIRCognosRnReportStudioImport";

	/**
	 * @see MITI.bridges.javabridgeinterface.BridgeInterface#getParameters()
	 */
	public Parameters getParameters()
	{
		// Only the file parameter gets extensions (xml) and READ mode; the model name, connections
		// list and miscellaneous parameters use DEFAULT mode with no extensions.
		Parameters parameters = new Parameters();

		String extensions[] = {"xml"};
		parameters.addParameter(MBI_CRS.BP_FILE, true, extensions,
									Parameter.OpenMode.READ, true);
		parameters.addParameter(MBI_CRS.BP_MODEL_NAME,
									false, null,
									Parameter.OpenMode.DEFAULT, true);
		parameters.addParameter(BLIB.BP_CONNECTIONS_LIST,
									false, null,
									Parameter.OpenMode.DEFAULT, true);
		parameters.addParameter(MBI_CRS.BP_MISCELLANEOUS,
									false, null,
									Parameter.OpenMode.DEFAULT, true);
		return parameters;
	}

	/**
	 * @see MITI.bridges.javabridgeinterface.BridgeInterface#run(java.lang.String, java.io.File, MITI.bridges.javabridgeinterface.MimbOptions, MITI.bridges.javabridgeinterface.BridgeEnvironment, MITI.util.log.MIRLogger)
	 */
	public boolean run(String pSpecName, File pTmpDir, MimbOptions pOptions, BridgeEnvironment pEnv, MIRLogger pLogger) throws MIRException
	{
		ClassPath classPath = configureClassPath(pOptions, pEnv, pLogger);

		JavaBridgeExec javaExec = new JavaBridgeExec(pLogger, BRIDGE_CLASS, classPath, pEnv);
		// The model file and specification are derived per call, so the same interface object can
		// run several specifications.
		javaExec.javaImport(MIRMixManager.getModelFile(pTmpDir), pOptions, getSpecification(pSpecName));

		// Reports success as soon as javaImport returns; errors reach the caller only as a
		// MIRException.
		return true;
	}

	/**
	 * Builds jar file paths that the bridge needs.
	 */
	public ClassPath configureClassPath(MimbOptions pOptions,
										BridgeEnvironment pEnv,
										MIRLogger pLogger) throws MIRException
	{
		ClassPath classPath = new ClassPath();
		File baseDir = pEnv.getJavaDirectory();
		// Using &= rather than && lets the second jar be appended even when the first is missing;
		// any miss is logged once, and the partial class path is still returned.
		boolean ok = true;

		ok &= classPath.appendRelativeFilePath(	baseDir,
												"CognosCommon.jar",
												pLogger, true);
		ok &= classPath.appendRelativeFilePath(	baseDir,
												"CognosRnReportStudio.jar",
												pLogger, true);
		if (!ok) {
			BLIB.SOME_JARS_NOT_FOUND.log(pLogger);
		}

		return classPath;
	}

	/**
	 * @see MITI.bridges.javabridgeinterface.BridgeInterface#test(java.lang.String, MITI.bridges.javabridgeinterface.MimbOptions, MITI.bridges.javabridgeinterface.BridgeEnvironment, MITI.util.log.MIRLogger)
	 */
	public boolean test(String pSpecName, MimbOptions pOptions, BridgeEnvironment pEnv, MIRLogger pLogger) throws MIRException
	{
		ClassPath classPath = configureClassPath(pOptions, pEnv, pLogger);

		JavaBridgeExec javaExec = new JavaBridgeExec(pLogger, BRIDGE_CLASS, classPath, pEnv);
		javaExec.javaTest(pOptions);
		return true;
	}

	/**
	 * @see MITI.bridges.javabridgeinterface.BridgeInterface#browse(java.lang.String, java.io.File, java.lang.String, MimbOptions, BridgeEnvironment, MIRLogger)
	 */
	@SuppressWarnings("unused")
	public boolean browse(String pSpecName, File pTmpDir,
						  String pParent, MimbOptions pOptions,
						  BridgeEnvironment pEnv, MIRLogger pLogger) throws MIRException
	{
		// Browsing is never supported, so this always throws.
		final String metamodel = "CognosRnReportStudioImport";
		final String METHOD = "browse";
		throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage(metamodel, METHOD));
	}

	/**
	 * Gets bridge specification for the bridge.
	 *
	 * @param pSpecName						Name of the specification.
	 * @return Specification for the bridge.
	 * @throws MIRException
	 */
	public BridgeSpecification getSpecification(String pSpecName) throws MIRException
	{
		// Ties the specification to the constant for this bridge and the message prefix of its
		// resource bundle.
		return MIRModelBridges.buildSpecification(pSpecName,
												  false,
												  MBLST.BRIDGE_SPEC_COGNOSRNREPORTSTUDIO_IMPORT,
												  MBI_CRS.prefix(),
												  this.getClass());
	}
}
