/*
 * Launcher side of the Alteryx import: it describes the bridge's parameters and runs the
 * ImportBridge class through JavaBridgeExec. run, test and browse each build a JavaBridgeExec
 * through createJavaBridge, then delegate the import, connection test or browse to it.
 * createJavaBridge assembles a class path from jars in the environment's Java directory.
 * getParameters declares the directory and miscellaneous options that ImportBridge later reads.
 */
package MITI.bridges.alteryx.Import;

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
import MITI.messages.MIRAlteryx.MBI_ALTERYX;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

public class ImportBridgeInterface implements BridgeInterface {
	private String defaultJarFolder = "Alteryx";

	/**
	 * The class is passed by name as text, so renaming ImportBridge requires changing this string.
	 */
	protected String getBridgeClassName() { return "MITI.bridges.alteryx.Import.ImportBridge"; }
	protected String getBridgeJarName() { return "Alteryx.jar"; }
	private String getDefaultJarFolder() { return defaultJarFolder; }

	protected JavaBridgeExec createJavaBridge(MimbOptions options,
			BridgeEnvironment environment, MIRLogger outputLog) throws MIRException
	{
		ClassPath cp = configureClassPath(options, environment, outputLog);
		return new JavaBridgeExec(outputLog, getBridgeClassName(), cp, environment);
	}

	 public boolean run(String specificationName, File multiModelFile,
			MimbOptions options, BridgeEnvironment environment, MIRLogger outputLog) throws MIRException 
	 {
		 JavaBridgeExec javaBridge = createJavaBridge(options, environment, outputLog);

    	 javaBridge.configureMiscellaneousOptions( options, MBI_ALTERYX.BP_MISCELLANEOUS );
    	 javaBridge.javaImport(MIRMixManager.getMultiModelFile(multiModelFile), options,
    			 getSpecification(specificationName));
		 // Reports true whenever javaImport returns; failures propagate as MIRException, and test
		 // and browse follow the same pattern.
		 return true;
	 }
 
	 public ClassPath configureClassPath(MimbOptions options, BridgeEnvironment environment,
		        MIRLogger outputLog) throws MIRException {

			boolean result = false;
			ClassPath cp = new ClassPath();
			File bridgeDirectory = environment.getJavaDirectory();
			// Because of &&, appending stops at the first call that returns false, so result is
			// true only if all five calls succeeded.
			result = cp.appendRelativeFilePath(bridgeDirectory, getBridgeJarName(), outputLog, true);
			result = result && cp.appendRelativeFilePath(bridgeDirectory, "MIREtlBridgeLib.jar", outputLog, true);
			result = result && cp.appendRelativeFilePath(bridgeDirectory, "MIRSummaryUtil.jar", outputLog, true);
			result = result && cp.appendRelativeFilePath(bridgeDirectory, "MIRStitchingUtil.jar", outputLog, true);
			result = result && cp.appendRelativeFilePath(bridgeDirectory, "MIRStatisticsUtil.jar", outputLog, true);
			// When any jar could not be added, a debug line names the default folder and
			// MIRException is thrown, so a partial class path is never returned.
			if (!result) {
			      BLIB.DBG_DEBUG.log("Required jars were not found. Trying default JARs location - " +
			    			    		 bridgeDirectory.getAbsolutePath() + "/" + getDefaultJarFolder());
			    
			    if (!result)
			    	throw new MIRException(BLIB.SOME_JARS_NOT_FOUND.getText());
			}
			else if (!result)
						throw new MIRException("The " + getDefaultJarFolder() +
						" directory was not found. Some required JARs was not loaded.");
			return cp;
		}

	 /**
	  * A null or empty user path falls back to the Alteryx folder under the bridge directory; an
	  * explicit path must exist or MIRException is thrown. A single file is appended as one entry,
	  * a directory contributes its files, and anything else leaves the result false.
	  */
	 public boolean appendUserClassPath(ClassPath cp, String userPathName,
			 File bridgeDirectory, MIRLogger outputLog)
	 			throws MIRException {
		 File resourceDirectory = null;
		 
		 if ((userPathName == null) || userPathName.isEmpty())
			 resourceDirectory = new File(bridgeDirectory, getDefaultJarFolder());
		 else {
			 resourceDirectory = new File(userPathName);
			 if (!resourceDirectory.exists())
				 throw new MIRException( BLIB.ERR_UNABLE_TO_OPEN_INPUT_FILE.
						 getMessage(userPathName, "Path does not exist") );
		 }
		 
		 boolean result = false;

		 if (resourceDirectory.isFile())
			 result = cp.appendFilePath(resourceDirectory.getPath(), outputLog);
		 else
			 if (resourceDirectory.isDirectory())
				 result	= cp.appendFilesInDirectory(resourceDirectory, outputLog);
		 return result;
	}
	 
	 public boolean test(String specificationName, MimbOptions options, BridgeEnvironment environment,
	         MIRLogger outputLog) throws MIRException {

		 JavaBridgeExec javaBridge = createJavaBridge(options, environment, outputLog);
	     javaBridge.javaTest(options);
	     return true;
	 }

	 
	 public boolean browse(String specificationName, File multiModelFile, String bridgeSpecification,
	         MimbOptions options, BridgeEnvironment environment, MIRLogger outputLog) throws MIRException {
		    
		    JavaBridgeExec javaBridge = createJavaBridge(options, environment, outputLog);
		    javaBridge.javaBrowse(multiModelFile, options, getSpecification(specificationName), bridgeSpecification);

		    return true;
	}
	 
	 protected void addCommonParameters(Parameters parameters) {
		 // The directory is declared with true and miscellaneous with false, the same flags
		 // ImportBridge.createOptions passes when reading them.
		 parameters.addParameter(MBI_ALTERYX.BP_DIRECTORY, true, null,
	    			Parameter.OpenMode.DEFAULT, false);
		 parameters.addParameter(MBI_ALTERYX.BP_MISCELLANEOUS, false, null,
	    			Parameter.OpenMode.DEFAULT, false);

	 }

	 @Override
	 public Parameters getParameters() throws MIRException {
		 Parameters parameters = new Parameters();
	     addCommonParameters(parameters);
	     return parameters;
	 }

	 public BridgeSpecification getSpecification(String specificationName) throws MIRException {
		 return MIRModelBridges.buildSpecification(specificationName, false,
	                MBLST.BRIDGE_SPEC_ALTERYX_IMPORT, MBI_ALTERYX.prefix(), this.getClass());
	 }

}
