// Stand-in for the host's metadata model library (not available): where a model's metadata came from (bridge, profile, source).
package MITI.sdk;

public class MIRMetadataOrigin extends MIRElement {

	public boolean setProfileId(int profileId) {
		setValue("ProfileId", profileId);
		return true;
	}

	public boolean setSource(String source) {
		setValue("Source", source);
		return true;
	}

	public boolean setEncoding(String encoding) {
		setValue("Encoding", encoding);
		return true;
	}

	public boolean setFormatName(String formatName) {
		setValue("FormatName", formatName);
		return true;
	}

	public boolean setFormatVersion(String formatVersion) {
		setValue("FormatVersion", formatVersion);
		return true;
	}
}
