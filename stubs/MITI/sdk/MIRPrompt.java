// Stand-in for the host's metadata model library (not available): a prompt of a report (a classifier of prompt answers).
package MITI.sdk;

public class MIRPrompt extends MIRClassifier {

	public boolean setMultipleSelection(boolean multipleSelection) {
		setValue("MultipleSelection", multipleSelection);
		return true;
	}
}
