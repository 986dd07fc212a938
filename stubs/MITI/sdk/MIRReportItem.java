// Stand-in for the host's metadata model library (not available): an item of a report layout, holding child items.
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;

public class MIRReportItem extends MIRElement {

	public boolean setPosition(short position) {
		setValue("Position", position);
		return true;
	}

	public boolean addChildReportItem(MIRReportItem item) {
		return addOwned("ChildReportItem", item);
	}

	public MIRReportItem getChildReportItem(String name) {
		return findOwned("ChildReportItem", name);
	}

	public int getChildReportItemCount() {
		return ownedCount("ChildReportItem");
	}

	public SortedSet<MIRReportItem> getChildReportItems() {
		return ownedSet("ChildReportItem");
	}

	public Iterator<MIRReportItem> getChildReportItemIterator() {
		return ownedIterator("ChildReportItem");
	}

	/** The report item that holds this one, or null (an item at the top of a report). */
	public MIRReportItem getParent() {
		return owner() instanceof MIRReportItem ? (MIRReportItem) owner() : null;
	}

	/** Conditions (owned by report filters) that restrict what the item shows. */
	public boolean addCondition(MIRCondition condition) {
		return link("Condition", condition, "ReportItem");
	}

	public SortedSet<MIRCondition> getConditions() {
		return linked("Condition");
	}
}
