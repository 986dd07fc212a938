// Stand-in for the host's data type library: parsing of SQL type names such as "decimal(10,2)".
package MITI.bridges.datatypelib;

public class MIRDataTypeLib {

	/** A SQL type name split into its name, length and scale: "decimal(10,2)" gives decimal, 10, 2. */
	public static class MIRParsedType {
		private final String typeName;
		private final int length;
		private final int scale;

		private MIRParsedType(String typeName, int length, int scale) {
			this.typeName = typeName;
			this.length = length;
			this.scale = scale;
		}

		/** Parses "name(length[,scale])"; a name without a (numeric) size part keeps length and scale 0. */
		public static MIRParsedType parseSqlType(String sqlType) {
			String s = sqlType == null ? "" : sqlType.trim();
			int open = s.indexOf('(');
			if (open <= 0 || !s.endsWith(")"))
				return new MIRParsedType(s, 0, 0);
			String[] args = s.substring(open + 1, s.length() - 1).split(",");
			return new MIRParsedType(s.substring(0, open).trim(), toInt(args[0]), args.length > 1 ? toInt(args[1]) : 0);
		}

		private static int toInt(String text) {
			try {
				return Integer.parseInt(text.trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		public String getTypeName() {
			return typeName;
		}

		public int getIntLength() {
			return length;
		}

		public int getIntScale() {
			return scale;
		}
	}
}
