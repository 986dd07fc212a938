/*
 * Describes the WebHCat import bridge to its host: the parameters it takes, its specification, and
 * how to launch it. Both import and test build a classpath and start WebHCatImportBridge through a
 * JavaBridgeExec that uses it. Browse is not offered and always returns false. The classpath
 * starts with ApacheWebHCat.jar from the environment's Java directory, followed by the HTTP and
 * JSON library locations the user gave. If any of those three steps reports failure, the default
 * "rest" folder under the Java directory is added as well. If that folder cannot supply anything
 * either, an error is thrown.
 */
package MITI.bridges.apache.hive.metastore.webhcat;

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
import MITI.messages.MIRApacheWebHCat.MBI_HIVEMETA;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

public class WebHCatImportBridgeInterface implements BridgeInterface {

	
	/**
	 * Folder name, relative to the environment's Java directory, used when no library path is
	 * given or when a given path does not work.
	 */
	private String defaultJarFolder = "rest";
	
	@Override
	public Parameters getParameters() {
		Parameters parameters =  new Parameters();
		
		// Only the URL and the database are marked required; the library folders and the
		// credentials are optional.
		parameters.addParameter(MBI_HIVEMETA.BP_URL, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_HIVEMETA.BP_HIVE_DATABASE, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_HIVEMETA.BP_HTTP_LIB_DIR, false, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_HIVEMETA.BP_JSON_LIB_DIR, false, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_HIVEMETA.BP_USER, false, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_HIVEMETA.BP_PASSWORD, false, null, Parameter.OpenMode.DEFAULT, false);
		return parameters;
	}

	@Override
	public BridgeSpecification getSpecification(String bridgeID) throws MIRException {
		return MIRModelBridges.buildSpecification(bridgeID, false, 
				MBLST.BRIDGE_SPEC_APACHEWEBHCAT_IMPORT, MBI_HIVEMETA.prefix(), this.getClass());
	}

	private JavaBridgeExec createJavaBridge(MimbOptions options, BridgeEnvironment environment, MIRLogger logBook)
			throws MIRException {
		ClassPath classpath = configureClassPath(options, environment, logBook);
		// The bridge class is named as a string and resolved against the classpath built above.
		return new JavaBridgeExec(logBook, "MITI.bridges.apache.hive.metastore.webhcat.WebHCatImportBridge", classpath, environment);
	}
	
	@Override
	public boolean run(String bridgeID, File model, MimbOptions options, BridgeEnvironment environment, MIRLogger logBook) throws MIRException {
		JavaBridgeExec javaBridge = createJavaBridge(options, environment, logBook);
		// Returns true whenever javaImport comes back without throwing.
		javaBridge.javaImport(MIRMixManager.getModelFile(model), options, getSpecification(bridgeID));
		return true;
	}

	@Override
	public ClassPath configureClassPath(MimbOptions options, BridgeEnvironment environment, MIRLogger log) throws MIRException {
		ClassPath classpath = new ClassPath();
		File bridges = environment.getJavaDirectory();
		boolean defaultFolderIncluded = classpath.appendRelativeFilePath(bridges, "ApacheWebHCat.jar", log, true);
		// The non-short-circuit & makes all three appends run even after one fails, so each user
		// path is checked (a path that does not exist throws) and added.
		if (defaultFolderIncluded & 
				appendUserClassPath(classpath, options.getOptionValue(MBI_HIVEMETA.BP_HTTP_LIB_DIR.getParameterId(), false), bridges, log)
				& appendUserClassPath(classpath, options.getOptionValue(MBI_HIVEMETA.BP_JSON_LIB_DIR.getParameterId(), false), bridges, log)) {
		} else {
			BLIB.DBG_DEBUG.log("Required jars were not found. Trying default JARs location - " + new File(bridges, defaultJarFolder).getAbsolutePath());
			// Passing null selects the default folder, and entries already appended above stay in
			// the classpath.
			if (!appendUserClassPath(classpath, null, bridges, log)) {
				throw new MIRException(BLIB.SOME_JARS_NOT_FOUND.getText());		
			}
		}
		return classpath;
	}

	public boolean appendUserClassPath(ClassPath classpath, String userClasspath, File bridges, MIRLogger log) throws MIRException {
		File path = null;
		// A null or empty value means the default "rest" folder, which gets no existence check; if
		// that folder is absent, neither branch below runs and the result is false.
		if ((userClasspath == null) || userClasspath.isEmpty()) {
			path = new File(bridges, defaultJarFolder);
		} else {
			path = new File(userClasspath);
			if (!path.exists()) {
				throw new MIRException(BLIB.ERR_UNABLE_TO_OPEN_INPUT_FILE.getMessage(userClasspath, "Path does not exist"));
			}
		}
		
		boolean success = false;
		// A single file is added directly, and a directory adds its files; any other kind of path
		// gives false.
		if (path.isFile()) {
			success =  classpath.appendFilePath(path.getPath(), log);
		} else if (path.isDirectory()){
			success =  classpath.appendFilesInDirectory(path, log);
		}
		return success;
	}
	
	@Override
	public boolean test(String bridgeID, MimbOptions options, BridgeEnvironment environment, MIRLogger logBook) throws MIRException {
		// running test method in a bridge
		JavaBridgeExec javaBridge = createJavaBridge(options, environment, logBook);
		javaBridge.javaTest(options);
		return true;
	}

	@Override
	public boolean browse(String bridgeID, File model, String path, MimbOptions options, BridgeEnvironment environment,
			MIRLogger logBook) throws MIRException {
		return false;
	}
}
