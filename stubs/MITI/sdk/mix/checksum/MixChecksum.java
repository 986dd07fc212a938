// Stand-in for the host's metadata model library (not available): a model checksum (toString() gives its value).
package MITI.sdk.mix.checksum;

public class MixChecksum {
	protected String value = "";

	public String toString() {
		return value;
	}
}
