// Stand-in for the host's metadata model library (not available): a user-defined property type of a model, holding its values.
package MITI.sdk;

import java.util.SortedSet;

public class MIRPropertyType extends MIRElement {

	/** The element type code of the objects the property applies to. */
	public boolean setObjectType(short objectType) {
		setValue("ObjectType", objectType);
		return true;
	}

	public short getObjectType() {
		return (short) getInt("ObjectType");
	}

	public boolean setDataType(String dataType) {
		setValue("DataType", dataType);
		return true;
	}

	public boolean setGroup(String group) {
		setValue("Group", group);
		return true;
	}

	public boolean setDefaultValue(String defaultValue) {
		setValue("DefaultValue", defaultValue);
		return true;
	}

	public boolean setUsage(byte usage) {
		setValue("Usage", usage);
		return true;
	}

	public boolean addPropertyValue(MIRPropertyValue value) {
		return addOwnedAnyName("PropertyValue", value);
	}

	public SortedSet<MIRPropertyValue> getPropertyValues() {
		return ownedSet("PropertyValue");
	}
}
