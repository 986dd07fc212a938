// Stand-in for the host's bridge library: user-defined properties (property types of a model and their values on elements).
package MITI.bridges.bridgelib;

import java.util.SortedSet;

import MITI.sdk.MIRElement;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRPropertyValue;

public class MIRUdpLib {

	/**
	 * The model's property type with that name for that element type; with create, a missing one is
	 * made (usage, group, default value and data type as given) and added to the model. Null when
	 * there is none and create is false.
	 */
	public static MIRPropertyType fetchPropertyType(MIRModel model, short elementType, String name, byte usage, String group,
			String defaultValue, String dataType, boolean create) {
		SortedSet<MIRObject> types = model.ownedByRole().get("PropertyType");
		if (types != null)
			for (MIRObject o : types) {
				MIRPropertyType type = (MIRPropertyType) o;
				if (type.getObjectType() == elementType && type.getName().equals(name))
					return type;
			}
		if (!create)
			return null;
		MIRPropertyType type = new MIRPropertyType();
		type.setName(name);
		type.setObjectType(elementType);
		type.setUsage(usage);
		type.setGroup(group);
		type.setDefaultValue(defaultValue);
		type.setDataType(dataType);
		model.addPropertyType(type);
		return type;
	}

	/** Sets the element's value of the property (replacing a value it already had). */
	public static void setPropertyValue(MIRPropertyType propertyType, String value, MIRElement element) {
		for (MIRPropertyValue existing : propertyType.getPropertyValues())
			if (existing.getElement() == element) {
				existing.setPropertyValue(value);
				return;
			}
		MIRPropertyValue propertyValue = new MIRPropertyValue();
		propertyValue.setPropertyValue(value);
		propertyValue.addElement(element);
		propertyType.addPropertyValue(propertyValue);
	}
}
