// Stand-in for the host program's interface of a bridge that can test its options (the host is not available).
package MITI.bridges.javabridge;

import MITI.MIRException;

public interface ModelTest {
	boolean test(BridgeOptions options) throws MIRException;
}
