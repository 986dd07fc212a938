/*
 * Builds GET URLs from a base URL, a task path and a query string of registered variables, then
 * run() fetches them one after another and keeps each body that came back. The query is fixed when
 * addTask is called, so registerVar must come first; user.name is added only by clear(), not by
 * the constructor.
 */
package MITI.bridges.apache.hive.metastore.webhcat.http;

import MITI.messages.MIRModelBridge.BLIB;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.fluent.Request;

public class HttpTransport {

	protected ArrayList<String> tasks = new ArrayList<String>();
	private ArrayList<String> responses = new ArrayList<String>();
	private ArrayList<String> vars = new ArrayList<String>();
	private final int timeout = 60 * 1000;
	private String baseUrl = null;
    String user = null; 
	public HttpTransport(String baseURL, String user) {
		this.baseUrl = baseURL;
		this.user = user;
	}
	
	public void addTask(String task) {
		String completeUrl = buildUrl(task);
		tasks.add(completeUrl);
	}

	/**
	 * For example, vars [user.name=hive, like=*] with task "ddl/database" give baseUrl +
	 * "ddl/database?user.name=hive&like=*"; with no vars the URL ends in a bare "?".
	 */
	private String buildUrl(String task) {
		// turns "[a=1, b=2]" into "a=1&b=2"
		String varSet = vars.toString().replaceAll(",\\s", "&").replaceAll("(\\[)|(\\])","");
		
		return baseUrl + task + "?" + varSet;
	}

	public void run() throws ClientProtocolException, IOException {
		for (String task : tasks){
			String responseText = processTask(task);
			BLIB.DBG_DEBUG.log(task);
			BLIB.DBG_DEBUG.log(responseText);
			if (responseText != null){
				registerResponse(responseText);
			}
		}
	}

	/**
	 * Synchronized because the multithreaded subclass's worker threads all add to this one list.
	 */
	protected synchronized void registerResponse(String text) {
		responses.add(text);
	}

	/**
	 * Returns null instead of throwing, so run() skips the failed task and goes on to the next.
	 */
	private String processTask(String task) {
		try {
			return Request.Get(task).connectTimeout(timeout).socketTimeout(timeout).execute().returnContent().asString();
		} catch(Exception e) {
			BLIB.DBG_DEBUG.log("Failed request: " + task + " with error '" + e.getMessage() + "'");
		 }
		return null;
	}

	public ArrayList<String> getResponsesText(){
		return responses;
	}
	
	public void clear() {
		tasks.clear();
		responses.clear();
		vars.clear();
		initVars();
	}
	
	public void registerVar(String var){
		vars.add(var);
	}

	public void close() {
	}
	
	private void initVars() {
		vars.add("user.name=" + user);
	}

	public int getTasksCount() {
		return tasks.size();
	}

	public void release() {
	}
}
