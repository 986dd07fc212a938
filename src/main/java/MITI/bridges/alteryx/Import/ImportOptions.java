/*
 * Holds the import settings read by ImportBridge; setting the miscellaneous string also splits out
 * its memory and Java options.
 */
package MITI.bridges.alteryx.Import;

import MITI.MIRException;
import MITI.util.Exec;

import java.util.Map;

public class ImportOptions {
	private String directory = null;
	private String memoryOption = null;
	private String javaOptions = null;
	private String miscellaneous = null;

	public void setDirectory( String aDirectory ) {
		directory = aDirectory;
	}
	
	public String getDirectory()
	{
		return directory;
	}
	
	public void setMiscellaneous( String prmMiscellaneous ) throws MIRException{
		miscellaneous = prmMiscellaneous;
        // Only the -m and -j arguments are kept; when one is absent, Map.get leaves the matching
        // field null.
        Map<String,String> miscellaneousArguments = Exec.getMiscellaneousArguments(miscellaneous);
        memoryOption = miscellaneousArguments.get("-m");
        javaOptions  = miscellaneousArguments.get("-j");

		
	}
	public String getMiscellaneous()
	{
		return miscellaneous;
	}

	public String getMemoryOption()
	{
		return memoryOption;
	}

	public String getJavaOptions()
	{
		return javaOptions;
	}

}
