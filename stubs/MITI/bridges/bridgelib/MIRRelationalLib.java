// Stand-in for the host's bridge library: relational model helpers.
package MITI.bridges.bridgelib;

import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFlatTextFile;

public class MIRRelationalLib {

	/**
	 * An external table reads its rows from a file: every column of the table gets a field of the
	 * same name, position and type in the file (an existing field is reused) and the field becomes
	 * the source of the column.
	 */
	public static void propagateExternalTableColumnsToFile(MIRClass table, MIRFlatTextFile file) {
		for (MIRFeature column : table.getFeatureByPosition()) {
			MIRFeature field = file.getFeature(column.getName());
			if (field == null) {
				field = new MIRAttribute();
				field.setName(column.getName());
				field.setPosition(column.getPosition());
				if (column.getType() != null)
					field.addType(column.getType());
				file.addFeature(field);
			}
			MIRBridgeLib.addSourceFeature(MIRBridgeLib.getDestinationOfFeatureMap(column, true), field);
		}
	}
}
