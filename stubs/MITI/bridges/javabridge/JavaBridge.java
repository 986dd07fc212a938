// Stand-in for the host program's base class of bridge classes (the host is not available).
package MITI.bridges.javabridge;

import MITI.sdk.MIRMetadataOrigin;

public class JavaBridge {

	/** A new, empty metadata origin for a model this bridge produces. */
	public MIRMetadataOrigin generateMetadataOrigin() {
		return new MIRMetadataOrigin();
	}
}
