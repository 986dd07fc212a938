// Stand-in for the host's metadata model library (not available): the value of a property type on one element.
package MITI.sdk;

public class MIRPropertyValue extends MIRObject {

	public boolean setPropertyValue(String value) {
		setValue("PropertyValue", value);
		return true;
	}

	public boolean addElement(MIRElement element) {
		return linkOne("Element", element, "PropertyValue");
	}

	public MIRElement getElement() {
		return linkedOne("Element");
	}
}
