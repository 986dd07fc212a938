// Stand-in for the host program's interface of a bridge that imports a directory of models (the host is not available).
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.mix.MIRMixManager;

public interface MultiModelImport {
	/** Saves the models it reads through the manager and returns the directory structure that holds them. */
	MIRDirectoryStructureModel run(BridgeOptions options, MIRMixManager manager) throws MIRException;
}
