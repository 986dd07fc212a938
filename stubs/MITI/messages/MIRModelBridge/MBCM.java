// Stand-in for the host program's common bridge messages (the host is not available).
package MITI.messages.MIRModelBridge;

import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;
import MITI.util.text.TextLiteralCollection;

public class MBCM {
	private static final TextLiteralCollection TEXTS = new TextLiteralCollection("BridgeCommon");

	/** Arguments: the bridge's metamodel name, the operation. */
	public static final MessageLiteral UNSUPPORTED_BRIDGE_OPERATION = new MessageLiteral("MBCM_E0001",
			TEXTS.new TextLiteral("unsupported_bridge_operation", "The {0} bridge does not support the {1} operation."),
			MessageLevel.ERROR);
}
