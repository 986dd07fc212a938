/*
 * Runs the queued URLs in parallel: run() makes one thread per URL, starts them all, then joins
 * each. Every worker sends its GET through one shared pooled client and hands a 200 body to the
 * owning transport's synchronized registerResponse. Non-200 replies and I/O failures are only
 * logged, so the response list can be shorter than the task count, and its order follows
 * completion, not queue order. release() closes the pool and the client, so this transport cannot
 * run again after it.
 */
package MITI.bridges.apache.hive.metastore.webhcat.http;

import MITI.messages.MIRModelBridge.BLIB;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Uses a pool of connections to call the queued URLs in parallel via
 * HTTP GET and collect their responses.
 */
public class MultiThreadedHttpTransport extends HttpTransport{

	/**
	 * Handles one GET per thread. The client and pool are shared across threads, but each thread
	 * creates its own HttpClientContext, because a context is not meant for concurrent requests.
	 */
	static class HttpTransportThread extends Thread {

		private final CloseableHttpClient httpClient;
		private final HttpContext context;
		private final HttpGet httpget;
		private HttpTransport transport = null;
		
		public HttpTransportThread(HttpTransport transport, CloseableHttpClient httpClient, final HttpGet httpget) {
			this.httpClient = httpClient;
			this.context = HttpClientContext.create();
			this.httpget = httpget;
			this.transport = transport;
		}

		@Override
		public void run() {
			long start = System.currentTimeMillis();
			try {
				// Execute the GET
				CloseableHttpResponse response = httpClient.execute(httpget, context);
				try {
					// Get hold of the response entity, response text
					HttpEntity entity = response.getEntity();
					StatusLine httpstatus = response.getStatusLine();
					
					// Only status 200 counts. Any other code, other 2xx codes included, is logged
					// with its reason phrase and its body is dropped.
					if (httpstatus.getStatusCode() == 200){
						String responseText = EntityUtils.toString(entity);
						float end = (System.currentTimeMillis() - start) / 1000f;
						BLIB.DBG_DEBUG.log(httpget.getURI().toString());
						BLIB.DBG_DEBUG.log(responseText + " " + end + " sec.");
						this.transport.registerResponse(responseText);
					}
					else{
						BLIB.DBG_DEBUG.log("FAILED request " + httpget.getURI() + ". Error '" + httpstatus.getReasonPhrase() + "'");
					}

					// ensure the connection gets released to the manager
					EntityUtils.consume(entity);
				} finally {
					// Closing in finally returns the connection to the pool even when reading the
					// body throws.
					response.close();
				}
			} catch (IOException ex) {
				BLIB.DBG_DEBUG.log("FAILED request " + httpget.getURI() + ". Error '" + ex.getMessage() + "'");
			}
		}
	}

	PoolingHttpClientConnectionManager connectionManager = null;
	CloseableHttpClient httpClient = null;
	
	/**
	 * The pool keeps a connection for at most 300 s and allows 20 in total and 6 per route. Every
	 * task shares the base URL, so at most 6 requests run at once and the other threads wait for a
	 * free connection.
	 */
	public MultiThreadedHttpTransport(String baseUrl, String user) {
		super(baseUrl, user);
		
		// Create an HttpClient with the PoolingClientConnectionManager.
		connectionManager = new PoolingHttpClientConnectionManager(300, TimeUnit.SECONDS);
		connectionManager.setMaxTotal(20);
		connectionManager.setDefaultMaxPerRoute(6);

		DefaultConnectionKeepAliveStrategy keepAliveStrat = new DefaultConnectionKeepAliveStrategy() {
			@Override
			public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
				long keepAlive = super.getKeepAliveDuration(response, context);
				// -1 means the response set no keep-alive timeout. Idle connections are then kept
				// for 5 minutes (300000 ms) instead of without limit.
				if (keepAlive == -1) {
					keepAlive = 5 * 60 * 1000;
				}
				return keepAlive;
			}
		};
		RequestConfig config = RequestConfig.custom().setSocketTimeout(60 * 1000)
				.setConnectTimeout(60 * 1000).build();
		httpClient = HttpClients.custom().setConnectionManager(connectionManager)
				.setKeepAliveStrategy(keepAliveStrat).setDefaultRequestConfig(config).build();
	}

	/**
	 * Every thread is built and started before any join, so the requests overlap. An interrupted
	 * join is logged, and the loop moves on to the next thread without waiting for the interrupted
	 * one.
	 */
	public void run() throws ClientProtocolException, IOException {
		HttpTransportThread[] threads = new HttpTransportThread[tasks.size()];
		for (int i = 0; i < threads.length; i++) {
			HttpGet httpget = new HttpGet(tasks.get(i));
			threads[i] = new HttpTransportThread(this, this.httpClient, httpget);
		}

		// start the threads
		for (int j = 0; j < threads.length; j++) {
			threads[j].start();
		}

		for (int j = 0; j < threads.length; j++) {
			try {
				threads[j].join();
			} catch (InterruptedException e) {
				BLIB.DBG_DEBUG.log(e, "Interrupted Exception");
			}
		}
	}
	
	/**
	 * Closes the pool before the client. An IOException is logged and not rethrown.
	 */
	public void release() {
		try {
			this.connectionManager.close();
			this.httpClient.close();
		} catch (IOException e) {
			BLIB.DBG_DEBUG.log(e, "IO Exception");
		}
	}
}
