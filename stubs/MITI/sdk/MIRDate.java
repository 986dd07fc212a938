// Stand-in for the host's metadata model library (not available): a point in time (milliseconds since 1970, UTC).
package MITI.sdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MIRDate {
	private final long time;

	public MIRDate(long time) {
		this.time = time;
	}

	public MIRDate(Date date) {
		this.time = date.getTime();
	}

	public static MIRDate getCurrentDate() {
		return new MIRDate(System.currentTimeMillis());
	}

	/** ISO 8601 in UTC, e.g. 2024-01-31T12:00:00Z. */
	public String toString() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(time));
	}
}
