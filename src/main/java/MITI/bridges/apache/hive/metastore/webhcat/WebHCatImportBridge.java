/*
 * Turns the configured URL, user, password, database and table filter into import options for a
 * WebHCat import. It also creates one WebHCat metastore importer from the inherited options the
 * first time one is asked for. Before the URL is stored as the connection string, a slash is added
 * to its end if it lacks one.
 */
package MITI.bridges.apache.hive.metastore.webhcat;

import MITI.MIRException;
import MITI.bridges.apache.hive.metastore.ImportBridge;
import MITI.bridges.apache.hive.metastore.ImportOptions;
import MITI.bridges.apache.hive.metastore.MetastoreImporter;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.messages.MIRApacheWebHCat.MBI_HIVEMETA;
import MITI.messages.MIRModelBridge.BLIB;

public class WebHCatImportBridge extends ImportBridge {
	
	protected static final String WEBHCAT_PREFIX = "http://";
	
	private MetastoreImporter dbImporter = null;
	
	@Override
	protected ImportOptions createOptions(BridgeOptions options) throws MIRException {
		// Extract options from given configuration
		String url = options.getValue(MBI_HIVEMETA.BP_URL, true);
		String user =  options.getValue(MBI_HIVEMETA.BP_USER, true);
		String pwd =  options.getValue(MBI_HIVEMETA.BP_PASSWORD, false);
    	String database =  options.getValue(MBI_HIVEMETA.BP_HIVE_DATABASE, true);
		String tableFilter =  options.getValue(MBI_HIVEMETA.BP_TABLES, false);
		// A blank filter becomes "*", which matches all tables, while a missing filter stays null.
		if (tableFilter != null) {
			tableFilter = tableFilter.trim();
			if (tableFilter.isEmpty()) {
				tableFilter="*";
			}
		}
			
		
		// Check URL format; an unexpected format is only logged
		if (!url.startsWith(WEBHCAT_PREFIX) || !url.endsWith("/templeton/v1/")) {
			BLIB.DBG_DEBUG.log("Undefined URL format ...");
		}
		
		// add "/" to make the URL formatted correctly if needed. 
		if (!url.endsWith("/")) {
			url+="/";
		}
		BLIB.DBG_DEBUG.log("WebHCat URL: " + url);
		
		ImportOptions importOptions = new ImportOptions();
		importOptions.setConnectionString(url);
		importOptions.setUser(user);
		importOptions.setPassword(pwd);
		importOptions.setSchemas(database);
		importOptions.setTableFilter(tableFilter);
		
		return importOptions;		
	}

	@Override
	protected MetastoreImporter getDatabaseImporter() throws MIRException {
		// Built once and then reused by later calls, and it reads the inherited options field, so
		// that field must already be set.
		if (dbImporter == null) {
			dbImporter = new WebHCatMetastoreImporter(options);
		}
		return dbImporter;
	}

	@Override
	public String getSystemType() {
		return "HIVE";
	}	
}
