// Stand-in for the host program's interface of a bridge that lists what can be imported (the host is not available).
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRDirectoryStructureModel;

public interface Browse {
	MIRDirectoryStructureModel browse(String parentId, BridgeOptions options) throws MIRException;
}
