// Stand-in for the host program's registry that builds bridge specifications (the host is not available).
package MITI.bridges.mimb;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.util.text.TextLiteralCollection;

public class MIRModelBridges {

	/**
	 * The specification of the bridge whose interface class is given; its parameters come from that
	 * class's getParameters(). The boolean's meaning is not known to the stand-in; it is not used.
	 */
	public static BridgeSpecification buildSpecification(String specificationName, boolean flag,
			TextLiteralCollection.TextLiteral title, String prefix, Class<?> interfaceClass) throws MIRException {
		BridgeInterface bridgeInterface;
		try {
			bridgeInterface = (BridgeInterface) interfaceClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new MIRException("Unable to create the bridge interface " + interfaceClass.getName() + ": " + e, e);
		}
		return new BridgeSpecification(specificationName, title, prefix, bridgeInterface.getParameters());
	}
}
