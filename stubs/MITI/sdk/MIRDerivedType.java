// Stand-in for the host's metadata model library (not available): a concrete data type derived from a base type.
package MITI.sdk;

public class MIRDerivedType extends MIRType {

	/** A new type is a string until told otherwise. */
	public MIRDerivedType() {
		setValue("DataType", "string");
	}

	public boolean setDataType(String dataType) {
		setValue("DataType", dataType);
		return true;
	}

	public String getDataType() {
		return getString("DataType");
	}

	public boolean setLength(int length) {
		setValue("Length", length);
		return true;
	}

	public int getLength() {
		return getInt("Length");
	}

	public boolean setScale(int scale) {
		setValue("Scale", scale);
		return true;
	}

	public int getScale() {
		return getInt("Scale");
	}

	public boolean addDerivedFromConcreteType(MIRBaseType baseType) {
		return linkOne("DerivedFromConcreteType", baseType, "DerivedType");
	}

	public MIRBaseType getDerivedFromConcreteType() {
		return linkedOne("DerivedFromConcreteType");
	}
}
