// Stand-in for the host's metadata model library (not available): the layout of a delimited flat file.
package MITI.sdk;

public class MIRDelimitedFileDescriptor extends MIRElement {

	public boolean setDelimiter(String delimiter) {
		setValue("Delimiter", delimiter);
		return true;
	}

	public boolean setNullCharacterString(String nullCharacterString) {
		setValue("NullCharacterString", nullCharacterString);
		return true;
	}
}
