// Stand-in for the host's metadata model library (not available): the layout of a fixed-width flat file.
package MITI.sdk;

public class MIRFixedWidthFileDescriptor extends MIRElement {

	public boolean setDecimalSeparator(String decimalSeparator) {
		setValue("DecimalSeparator", decimalSeparator);
		return true;
	}

	public boolean setFirstRowsToSkip(int firstRowsToSkip) {
		setValue("FirstRowsToSkip", firstRowsToSkip);
		return true;
	}
}
