// Stand-in for the host program's interface of a bridge that computes a checksum of its model (the host is not available).
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRModel;
import MITI.sdk.mix.checksum.MixChecksum;

public interface ModelChecksum {
	MixChecksum compute(MIRModel model) throws MIRException;
}
