/*
 * Compares versions by major then minor number and keeps their text form. The string constructor
 * splits on dots and uses only the first two parts: "10.2.1" gives major 10, minor 2 and keeps the
 * text "10.2.1". The predefined instances are public static fields that are not final.
 */
package MITI.bridges.cognos.reportstudio.Import;

import MITI.messages.MIRModelBridge.BLIB;

public class Version implements Comparable<Version>
{
	public static Version V1100 = new Version(13,0);
	public static Version V1010 = new Version(7,0);
	public static Version V841 = new Version(6,0);
	public static Version V840 = new Version(5,0);
	public static Version V830 = new Version(4,0);
	public static Version V820 = new Version(3,0);
	public static Version V810 = new Version(2,0);
	public static Version V100 = new Version(1,0);
	private String text;
	private int major = 0;
	private int minor = 0;

	/**
	 * Constructor.
	 */
	public Version(final String pVersion)
	{
		text = pVersion;
		String[] digits = pVersion.split("\\.");
		if (digits != null) {
			for (int i = 0; i < digits.length; i++) {
				String sDigit = digits[i];
				switch (i) {
				case 0:
					major = parseInt(sDigit);
					break;

				case 1:
					minor = parseInt(sDigit);
					break;

				default:
					break;
				}
			}
		}

	}

	/**
	 * Constructor.
	 */
	public Version(final int pMajor, final int pMinor){
		text = String.format("%d.%d", pMajor, pMinor);
		major  = pMajor;
		minor = pMinor;
	}


	/**
	 * Empty, null or non-numeric parts give 0, and a non-numeric one is logged at debug level, so
	 * "x.3" becomes major 0, minor 3.
	 */
	private static int parseInt(String pDigit) {
		int digit = 0;

		if (pDigit != null && !pDigit.isEmpty()) {
			try {
				digit = Integer.parseInt(pDigit);
			} catch (NumberFormatException e) {
				BLIB.DBG_DEBUG.log("Error parsing version digit: " + pDigit);
			}
		}

		return digit;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		// The text is set only in constructors, so it keeps its old value after setMajor or
		// setMinor.
		return text;
	}

	@Override
	public int compareTo(Version pVersion){
		int major = getMajor() - pVersion.getMajor();
		int minor = 0;
		if (0 == major) {
			minor = getMinor() - pVersion.getMinor();
		}

		return (0 == major ? minor : major);
	}

	public int getMajor() {
		return major;
	}

	public void setMajor(int major) {
		this.major = major;
	}

	public int getMinor() {
		return minor;
	}

	public void setMinor(int minor) {
		this.minor = minor;
	}
}
