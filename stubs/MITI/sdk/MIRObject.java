// Stand-in for the host's metadata model library (not available): the root of every model object.
// It keeps the values set on an object, the objects it owns (by role) and its links to others (both ways).
package MITI.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class MIRObject implements Comparable<MIRObject> {
	private static long lastId = 0;

	private final long id;
	private MIRObject owner;
	private String ownerRole;
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, TreeSet<MIRObject>> owned = new LinkedHashMap<String, TreeSet<MIRObject>>();
	private final Map<String, TreeSet<MIRObject>> links = new LinkedHashMap<String, TreeSet<MIRObject>>();

	public MIRObject() {
		synchronized (MIRObject.class) {
			id = ++lastId;
		}
	}

	/** Creation order: objects sort by it. */
	public long getId() {
		return id;
	}

	public int compareTo(MIRObject other) {
		return Long.compare(id, other.id);
	}

	public short getElementType() {
		return MIRElementType.typeOf(getClass());
	}

	public boolean isInstanceOf(short type) {
		return MIRElementType.isInstanceOf(getClass(), type);
	}

	public boolean setName(String name) {
		setValue("Name", name);
		return true;
	}

	public String getName() {
		return getString("Name");
	}

	// ---- values ----

	protected void setValue(String key, Object value) {
		values.put(key, value);
	}

	protected Object getValue(String key) {
		return values.get(key);
	}

	protected String getString(String key) {
		Object v = values.get(key);
		return v == null ? "" : v.toString();
	}

	protected int getInt(String key) {
		Object v = values.get(key);
		return v == null ? 0 : ((Number) v).intValue();
	}

	/** The values set on this object, by property name (for writers and digests). */
	public Map<String, Object> values() {
		return Collections.unmodifiableMap(values);
	}

	// ---- ownership ----

	/** The object that owns this one, or null. */
	public MIRObject owner() {
		return owner;
	}

	public String ownerRole() {
		return ownerRole;
	}

	/** The owned objects by role, each set in creation order (for writers and digests). */
	public Map<String, SortedSet<MIRObject>> ownedByRole() {
		Map<String, SortedSet<MIRObject>> copy = new LinkedHashMap<String, SortedSet<MIRObject>>();
		for (Map.Entry<String, TreeSet<MIRObject>> e : owned.entrySet())
			if (!e.getValue().isEmpty())
				copy.put(e.getKey(), Collections.unmodifiableSortedSet(new TreeSet<MIRObject>(e.getValue())));
		return copy;
	}

	/** Adds child under role; throws IllegalArgumentException when a child of that role already has its name. */
	protected boolean addOwned(String role, MIRObject child) {
		String name = child.getName();
		MIRObject same = findOwned(role, name);
		if (!name.isEmpty() && same != null && same != child)
			throw new IllegalArgumentException("The name '" + name + "' is already used by another " + role + " of "
					+ getClass().getSimpleName() + " '" + getName() + "'");
		return addOwnedAnyName(role, child);
	}

	/** Adds child under role, renaming it (name + separator + number) when its name is already used there. */
	protected boolean addOwnedUniqueName(String role, MIRObject child, String separator) {
		String name = child.getName();
		MIRObject same = findOwned(role, name);
		if (!name.isEmpty() && same != null && same != child) {
			int n = 1;
			while (findOwned(role, name + separator + n) != null)
				n++;
			child.setValue("Name", name + separator + n);
		}
		return addOwnedAnyName(role, child);
	}

	/** Adds child under role with no name check. */
	protected boolean addOwnedAnyName(String role, MIRObject child) {
		if (child == null)
			return false;
		if (child.owner != null)
			child.owner.removeOwned(child);
		TreeSet<MIRObject> set = owned.get(role);
		if (set == null) {
			set = new TreeSet<MIRObject>();
			owned.put(role, set);
		}
		child.owner = this;
		child.ownerRole = role;
		return set.add(child);
	}

	protected boolean removeOwned(MIRObject child) {
		if (child == null || child.owner != this)
			return false;
		TreeSet<MIRObject> set = owned.get(child.ownerRole);
		boolean removed = set != null && set.remove(child);
		child.owner = null;
		child.ownerRole = null;
		return removed;
	}

	/** A snapshot of the objects owned under role, in creation order. */
	@SuppressWarnings("unchecked")
	protected <T extends MIRObject> SortedSet<T> ownedSet(String role) {
		TreeSet<MIRObject> set = owned.get(role);
		return (SortedSet<T>) (set == null ? new TreeSet<MIRObject>() : new TreeSet<MIRObject>(set));
	}

	protected <T extends MIRObject> Iterator<T> ownedIterator(String role) {
		return this.<T>ownedSet(role).iterator();
	}

	protected int ownedCount(String role) {
		TreeSet<MIRObject> set = owned.get(role);
		return set == null ? 0 : set.size();
	}

	/** The object owned under role with that name (case as MIRObjectCollections says), or null. */
	@SuppressWarnings("unchecked")
	protected <T extends MIRObject> T findOwned(String role, String name) {
		TreeSet<MIRObject> set = owned.get(role);
		if (set == null || name == null)
			return null;
		for (MIRObject o : set)
			if (MIRObjectCollections.sameName(o.getName(), name))
				return (T) o;
		return null;
	}

	// ---- links (always both ways) ----

	/** Links this object under role to other, and other under inverseRole to this. */
	protected boolean link(String role, MIRObject other, String inverseRole) {
		if (other == null)
			return false;
		boolean added = linkSet(role).add(other);
		other.linkSet(inverseRole).add(this);
		return added;
	}

	/** Like link, but first drops whatever this object held under role (a single-valued link). */
	protected boolean linkOne(String role, MIRObject other, String inverseRole) {
		for (MIRObject old : linked(role))
			unlink(role, old, inverseRole);
		return link(role, other, inverseRole);
	}

	protected boolean unlink(String role, MIRObject other, String inverseRole) {
		boolean removed = linkSet(role).remove(other);
		other.linkSet(inverseRole).remove(this);
		return removed;
	}

	private TreeSet<MIRObject> linkSet(String role) {
		TreeSet<MIRObject> set = links.get(role);
		if (set == null) {
			set = new TreeSet<MIRObject>();
			links.put(role, set);
		}
		return set;
	}

	/** A snapshot of the objects linked under role, in creation order. */
	@SuppressWarnings("unchecked")
	protected <T extends MIRObject> SortedSet<T> linked(String role) {
		TreeSet<MIRObject> set = links.get(role);
		return (SortedSet<T>) (set == null ? new TreeSet<MIRObject>() : new TreeSet<MIRObject>(set));
	}

	@SuppressWarnings("unchecked")
	protected <T extends MIRObject> T linkedOne(String role) {
		TreeSet<MIRObject> set = links.get(role);
		return (T) (set == null || set.isEmpty() ? null : set.first());
	}

	protected int linkedCount(String role) {
		TreeSet<MIRObject> set = links.get(role);
		return set == null ? 0 : set.size();
	}

	/** The links by role (for writers and digests). */
	public Map<String, SortedSet<MIRObject>> linksByRole() {
		Map<String, SortedSet<MIRObject>> copy = new LinkedHashMap<String, SortedSet<MIRObject>>();
		for (Map.Entry<String, TreeSet<MIRObject>> e : links.entrySet())
			if (!e.getValue().isEmpty())
				copy.put(e.getKey(), Collections.unmodifiableSortedSet(new TreeSet<MIRObject>(e.getValue())));
		return copy;
	}

	// ---- deletion ----

	/**
	 * Detaches this object from its owner and cuts every link between this object (or anything it owns)
	 * and an object outside it; what it owns stays with it.
	 */
	public boolean delete() {
		List<MIRObject> subtree = new ArrayList<MIRObject>();
		collect(this, subtree);
		java.util.Set<MIRObject> inside = new java.util.HashSet<MIRObject>(subtree);
		for (MIRObject o : subtree)
			for (Map.Entry<String, TreeSet<MIRObject>> e : o.links.entrySet())
				for (Iterator<MIRObject> i = e.getValue().iterator(); i.hasNext(); ) {
					MIRObject other = i.next();
					if (!inside.contains(other)) {
						i.remove();
						for (TreeSet<MIRObject> back : other.links.values())
							back.remove(o);
					}
				}
		if (owner != null)
			return owner.removeOwned(this);
		return true;
	}

	private static void collect(MIRObject o, List<MIRObject> into) {
		into.add(o);
		for (TreeSet<MIRObject> set : o.owned.values())
			for (MIRObject child : set)
				collect(child, into);
	}
}
