/*
 * Entry point of the Alteryx import. It reads the directory and miscellaneous options, checks the
 * directory, then hands a prepared structure model to DirectoryProcessor and returns what that
 * builds. createOptions sets root, which run needs, so createOptions must run first; test reuses
 * the same validation.
 */
package MITI.bridges.alteryx.Import;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRAlteryx.MBI_ALTERYX;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.mix.MIRMixManager;

import java.io.File;

public  class ImportBridge extends JavaBridge implements MultiModelImport, Browse, ModelTest {

	protected ImportOptions options = null;
	private File root = null;
	private MIRDirectoryStructureModel directoryStructure = new MIRDirectoryStructureModel();
		
	protected boolean testConnection() throws MIRException {
		// Relies on options set by createOptions and only checks that the path exists.
		File file = new File(options.getDirectory());
		return file.exists();
	}

	public MIRDirectoryStructureModel run(BridgeOptions aOptions, MIRMixManager aMixManager) throws MIRException {
		BLIB.DBG_DEBUG.log("starting import!");
		options = createOptions(aOptions);
		MIRMetadataOrigin origin = generateMetadataOrigin();
		origin.setProfileId(ProfileIds.ALTERYX__REPOSITORY);
		
		// root was set by createOptions just above; its modification time stamps the whole
		// structure.
		MIRDate modificationTime = new MIRDate(root.lastModified());
		directoryStructure.setModificationTime(modificationTime);
		directoryStructure.setName(options.getDirectory());
		directoryStructure.addMetadataOrigin(origin);
		directoryStructure.setNativeType("FileStore");
		
        DirectoryProcessor dp = new DirectoryProcessor( this, directoryStructure, aMixManager, root, options.getMiscellaneous() );
        // The processor returns the same structure object it was given, now filled.
        directoryStructure = dp.execute();
		
		return directoryStructure;
	} 

	protected ImportOptions createOptions(BridgeOptions aOptions) throws MIRException {
		String paramValue = aOptions.getValue(MBI_ALTERYX.BP_DIRECTORY, true);

		String paramValueMisc = aOptions.getValue(MBI_ALTERYX.BP_MISCELLANEOUS, false);

		//проверим пусть. Он должен существовать
		root = new File(paramValue);
		// Fails before any options are built when the path is missing or is a plain file.
		if(!(root.exists() && root.isDirectory()))
	        throw new MIRException(MBI_ALTERYX.TEST_EXCEPTION.getMessage("Can't alocate directory by defined path!"));
		
		if (paramValue != null)
			BLIB.DBG_DEBUG.log("Directory: " + paramValue);

		ImportOptions importOptions = createOptionsInstance();
		importOptions.setDirectory(paramValue);
		importOptions.setMiscellaneous( paramValueMisc );
		return importOptions;
	}
	
	protected ImportOptions createOptionsInstance() {
		return new ImportOptions();
	}

	public MIRDirectoryStructureModel browse(String bridgeSpecification, BridgeOptions aOptions) throws MIRException {
		return null;
	}

	public boolean test(BridgeOptions aOptions) throws MIRException {
		MBI_ALTERYX.MSG_TEST_EXECUTED.log();
		// An invalid directory surfaces as an exception from createOptions rather than as a false
		// result.
		options = createOptions(aOptions);

		if (testConnection()) {
			MBI_ALTERYX.MSG_CONNECTION_TEST_SUCCEEDED.log();
			return true;
		} else {
			MBI_ALTERYX.MSG_CONNECTION_TEST_FAILED.log();
			return false;
		}
	}

}
