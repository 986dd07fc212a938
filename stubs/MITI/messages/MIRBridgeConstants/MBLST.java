// Stand-in for the host program's list of bridge titles (the host is not available).
package MITI.messages.MIRBridgeConstants;

import MITI.util.text.TextLiteralCollection;

public class MBLST {
	private static final TextLiteralCollection TEXTS = new TextLiteralCollection("BridgeList");

	public static final TextLiteralCollection.TextLiteral BRIDGE_SPEC_ALTERYX_IMPORT =
			TEXTS.new TextLiteral("bridge_spec_alteryx_import", "Alteryx workflows import");
	public static final TextLiteralCollection.TextLiteral BRIDGE_SPEC_APACHEWEBHCAT_IMPORT =
			TEXTS.new TextLiteral("bridge_spec_apachewebhcat_import", "Hive metastore import through WebHCat");
	public static final TextLiteralCollection.TextLiteral BRIDGE_SPEC_COGNOSRNREPORTSTUDIO_IMPORT =
			TEXTS.new TextLiteral("bridge_spec_cognosrnreportstudio_import", "Report specification import");
}
