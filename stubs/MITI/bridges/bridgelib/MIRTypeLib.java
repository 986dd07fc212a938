// Stand-in for the host's bridge library: data type helpers (base types, type lookup, merging identical types).
package MITI.bridges.bridgelib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRType;

public class MIRTypeLib {

	/** A new base type named after the logical type name (not yet added to a model). */
	public static MIRBaseType createBaseType(String logicalName) {
		MIRBaseType baseType = new MIRBaseType();
		baseType.setName(logicalName);
		return baseType;
	}

	/** The model's base type with that logical name; a missing one is created and added to the model. */
	public static MIRBaseType getBaseType(MIRModel model, String logicalName) {
		for (MIRType type : types(model))
			if (type instanceof MIRBaseType && type.getName().equals(logicalName))
				return (MIRBaseType) type;
		MIRBaseType baseType = createBaseType(logicalName);
		model.addType(baseType);
		return baseType;
	}

	/** The first type of the model with that name and element type, or null. */
	public static MIRType getType(MIRModel model, String name, short elementType) {
		for (MIRType type : types(model))
			if (type.getElementType() == elementType && type.getName().equals(name))
				return type;
		return null;
	}

	/**
	 * Merges identical types of the model into the first of them: base types of the same class and
	 * name; derived types of the same class, name, native type, data type, length, scale and base type.
	 * Features (and derived types) that used a duplicate are re-pointed, then the duplicate is deleted.
	 */
	public static void factorizeTypes(MIRModel model) {
		// base types first, so that derived types then compare on the merged base types
		mergeDuplicates(model, true);
		mergeDuplicates(model, false);
	}

	private static void mergeDuplicates(MIRModel model, boolean baseTypes) {
		List<MIRType> kept = new ArrayList<MIRType>();
		for (MIRType type : types(model)) {
			if ((type instanceof MIRBaseType) != baseTypes)
				continue;
			MIRType same = null;
			for (MIRType k : kept)
				if (identical(k, type)) {
					same = k;
					break;
				}
			if (same == null) {
				kept.add(type);
				continue;
			}
			for (MIRObject user : linked(type, "TypedFeature"))
				if (user instanceof MIRFeature)
					((MIRFeature) user).addType(same);
			if (baseTypes)
				for (MIRObject user : linked(type, "DerivedType"))
					if (user instanceof MIRDerivedType)
						((MIRDerivedType) user).addDerivedFromConcreteType((MIRBaseType) same);
			type.delete();
		}
	}

	private static boolean identical(MIRType a, MIRType b) {
		if (a.getClass() != b.getClass() || !a.getName().equals(b.getName()))
			return false;
		if (!(a instanceof MIRDerivedType))
			return true;
		MIRDerivedType x = (MIRDerivedType) a;
		MIRDerivedType y = (MIRDerivedType) b;
		return x.getNativeType().equals(y.getNativeType()) && x.getDataType().equals(y.getDataType())
				&& x.getLength() == y.getLength() && x.getScale() == y.getScale()
				&& Objects.equals(x.getDerivedFromConcreteType(), y.getDerivedFromConcreteType());
	}

	/** The model's types, in creation order (a snapshot). */
	@SuppressWarnings("unchecked")
	private static SortedSet<MIRType> types(MIRModel model) {
		SortedSet<?> owned = model.ownedByRole().get("Type");
		return owned != null ? (SortedSet<MIRType>) owned : Collections.<MIRType>emptySortedSet();
	}

	private static SortedSet<MIRObject> linked(MIRObject object, String role) {
		Map<String, SortedSet<MIRObject>> links = object.linksByRole();
		return links.containsKey(role) ? links.get(role) : new TreeSet<MIRObject>();
	}
}
