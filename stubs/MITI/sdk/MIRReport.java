// Stand-in for the host's metadata model library (not available): a report: its data sets, prompts and filters, and its layout items.
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;

public class MIRReport extends MIRNamespaceElement {

	/**
	 * Report data sets, prompts and filters. No name check: a report can hold two filters with the same
	 * expression (name) on different source features, and a prompt may share a query's name.
	 */
	public boolean addClassifier(MIRClassifier classifier) {
		return addOwnedAnyName("Classifier", classifier);
	}

	public SortedSet<MIRClassifier> getClassifiers() {
		return ownedSet("Classifier");
	}

	public Iterator<MIRClassifier> getClassifierIterator() {
		return ownedIterator("Classifier");
	}

	/** The top items of the report layout (pages, lists...); no name check either. */
	public boolean addReportItem(MIRReportItem item) {
		return addOwnedAnyName("ReportItem", item);
	}

	public int getReportItemCount() {
		return ownedCount("ReportItem");
	}
}
