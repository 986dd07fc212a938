// Stand-in for the host's bridge library: report model helpers (report item conditions, report fields, page structure).
package MITI.bridges.bridgelib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;

import MITI.sdk.MIRCondition;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRPackage;
import MITI.sdk.MIRReport;
import MITI.sdk.MIRReportField;
import MITI.sdk.MIRReportItem;
import MITI.sdk.MIRStoreModel;
import MITI.util.log.MIRLogger;

public class MIRReportingLib {

	/** Records that the condition restricts what the report item shows (nothing when either is null). */
	public static void addReportItemCondition(MIRReportItem item, MIRCondition condition) {
		if (item != null && condition != null)
			item.addCondition(condition);
	}

	/**
	 * Names every unnamed report field after the feature it shows (prefix + feature name); a field
	 * that shows no feature is reported to the log.
	 */
	public static void postProcessReportFields(MIRStoreModel model, MIRLogger logger, String namePrefix) {
		for (MIRReport report : reports(model))
			for (MIRReportItem item : items(report))
				for (MIRReportField field : fields(item)) {
					MIRFeature feature = field.getFeature();
					if (feature == null)
						logger.debug("Report field '" + field.getName() + "' of report '" + report.getName() + "' shows no feature");
					else if (field.getName().isEmpty())
						field.setName(namePrefix + feature.getName());
				}
	}

	/**
	 * Drops the page layout of every report: the report keeps its report fields, moved directly
	 * under the report, and every other layout item is deleted.
	 */
	public static void deleteReportPageStructure(MIRStoreModel model) {
		for (MIRReport report : reports(model)) {
			SortedSet<MIRReportItem> layout = items(report);
			List<MIRReportField> fields = new ArrayList<MIRReportField>();
			for (MIRReportItem item : layout)
				fields.addAll(fields(item));
			// fields are moved out before the layout is deleted, which keeps their links
			for (MIRReportField field : fields)
				report.addReportItem(field);
			for (MIRReportItem item : layout)
				if (!(item instanceof MIRReportField))
					item.delete();
		}
	}

	/** The reports of the model's design packages (and their sub-packages). */
	private static List<MIRReport> reports(MIRStoreModel model) {
		List<MIRReport> reports = new ArrayList<MIRReport>();
		for (MIRDesignPackage designPackage : model.getDesignPackages())
			collectReports(designPackage, reports);
		return reports;
	}

	private static void collectReports(MIRPackage aPackage, List<MIRReport> reports) {
		for (MIRNamespaceElement element : aPackage.getNamespaceElements()) {
			if (element instanceof MIRReport)
				reports.add((MIRReport) element);
			else if (element instanceof MIRPackage)
				collectReports((MIRPackage) element, reports);
		}
	}

	/** The top layout items of a report (a snapshot). */
	@SuppressWarnings("unchecked")
	private static SortedSet<MIRReportItem> items(MIRReport report) {
		SortedSet<?> owned = report.ownedByRole().get("ReportItem");
		return owned != null ? (SortedSet<MIRReportItem>) owned : Collections.<MIRReportItem>emptySortedSet();
	}

	/** The report fields in and under the item, in layout order. */
	private static List<MIRReportField> fields(MIRReportItem item) {
		List<MIRReportField> fields = new ArrayList<MIRReportField>();
		if (item instanceof MIRReportField)
			fields.add((MIRReportField) item);
		for (MIRReportItem child : item.getChildReportItems())
			fields.addAll(fields(child));
		return fields;
	}
}
