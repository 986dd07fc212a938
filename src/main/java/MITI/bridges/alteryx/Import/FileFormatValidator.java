/*
 * Decides once, in the constructor, whether a file is an Alteryx workflow by its extension.
 */
package MITI.bridges.alteryx.Import;

import java.io.File;

public class FileFormatValidator {
	private enum FileTypes{
		YXWZ, YXMC, YXMD;
		public static boolean contains(String test) {

		    for (FileTypes c : FileTypes.values()) {
		        if (c.name().equals(test.toUpperCase())) {
		            return true;
		        }
		    }

		    return false;
		}		
	}

	private File verifiedFile = null;
	private boolean isValid = false;
	public boolean isValid() {
		return isValid;
	}
	
	public FileFormatValidator( File file )
	{
		this.verifiedFile = file;
		this.isValid = validateByExt();
	}

	private boolean validateByExt() {
		String fileName = verifiedFile.getName();
		// Takes the text after the last dot and compares it case-insensitively: flow.YxMd gives
		// YXMD and passes, while a name without a dot is compared whole.
		return FileTypes.contains( fileName.substring(fileName.lastIndexOf('.')+1) );
	}
}
