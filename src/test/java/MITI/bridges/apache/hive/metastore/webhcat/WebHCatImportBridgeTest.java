/*
 * Runs the Hive metastore import over WebHCat through WebHCatImportBridgeInterface. The server it
 * talks to is a local HTTP server that WebHCatServer starts from a text file of metastore content.
 * That server is started once for the class on a free port, and its URL is kept in static state
 * that options() puts into every call. The tests cover the parameter list, importing every
 * database or listed ones with a table filter, the connection test, browse, ImportOptions parsing
 * and duplicate column names that differ only in case. The written model is parsed with DOM, and
 * the helpers find elements by tag and name, follow link refs and order members by Position.
 */
package MITI.bridges.apache.hive.metastore.webhcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static MITI.bridges.alteryx.Import.ImportBridgeInterfaceTest.stderr;

import MITI.MIRException;
import MITI.bridges.apache.hive.metastore.ImportOptions;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.util.log.MIRLogger;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import webhcat.WebHCatServer;

/** The bridge through its interface, as the host calls it, against the WebHCat server stand-in on a free port. */
class WebHCatImportBridgeTest {

	private static final String NAME = WebHCatImportBridgeInterface.class.getName();
	private static final BridgeEnvironment ENVIRONMENT = new BridgeEnvironment(new File("target/java"));

	/**
	 * These are set in startServer and shared by every test, so each test talks to the same server
	 * and URL.
	 */
	private static HttpServer server;
	private static String url;

	@TempDir
	Path out;

	@BeforeAll
	static void startServer() throws Exception {
		// Port 0 lets the system pick a free port; the port actually bound is read back from the
		// server's address to build the URL.
		server = WebHCatServer.start(0, "src/test/resources/hive/metastore.txt");
		url = "http://localhost:" + server.getAddress().getPort() + "/templeton/v1/";
	}

	@AfterAll
	static void stopServer() {
		// Stops at once, with no delay for open exchanges.
		server.stop(0);
	}

	@Test
	void parameters() throws Exception {
		WebHCatImportBridgeInterface bridge = new WebHCatImportBridgeInterface();
		List<String> required = new ArrayList<String>();
		List<String> all = new ArrayList<String>();
		for (Parameter parameter : bridge.getParameters()) {
			all.add(parameter.getId());
			if (parameter.isRequired())
				required.add(parameter.getId());
		}
		// Compared in order, so the bridge must declare the parameters in exactly this sequence,
		// with only URL and Database required.
		assertEquals(Arrays.asList("URL", "Database", "Http client location", "JSON lib location", "User", "Password"), all);
		assertEquals(Arrays.asList("URL", "Database"), required);
	}

	@Test
	void runImportsEveryDatabase() throws Exception {
		// This single slot lets run hand back the captured log text alongside the model.
		String[] log = new String[1];
		// The value % selects every database.
		Document model = run(log, "Database=%");

		assertEquals(Set.of("default", "sales"), names(model, "DatabaseSchema"));
		// The staging database has no tables; it is logged as a warning and gets no
		// DatabaseSchema.
		assertTrue(log[0].contains("WARNING: The empty database 'staging' is ignored."), log[0]);
		// the index tables are indexes, not classes
		assertEquals(Set.of("web_logs", "customers", "orders", "orders_hist"), names(model, "Class"));

		Element customers = named(model, "Class", "customers");
		assertEquals("Customers", customers.getAttribute("Comment"));
		assertEquals("hdfs://nn:8020/warehouse/sales.db/customers", property(model, "hdfs", customers));
		assertEquals("org.apache.hadoop.hive.ql.io.orc.OrcInputFormat", property(model, "Input Format", customers));
		assertEquals("org.apache.hadoop.hive.ql.io.orc.OrcOutputFormat", property(model, "Output Format", customers));
		assertEquals("Customer key", named(customers, "Attribute", "customer_id").getAttribute("Comment"));
		// The columns are ordered by their numeric Position attribute, not by document order.
		assertEquals(List.of("customer_id", "name", "country", "credit"), columnsByPosition(customers));
		Element orders = named(model, "Class", "orders");
		assertEquals(List.of("order_id", "customer_id", "status", "amount", "order_year", "order_month"),
				columnsByPosition(orders));

		// one type per name across the model; decimal(10,2) is known after parsing its length and scale
		Element decimal = named(model, "DerivedType", "decimal(10,2)");
		// The DataType, Length and Scale come from parsing the type name decimal(10,2) into
		// decimal, 10 and 2.
		assertEquals(List.of("decimal", "10", "2"), List.of(decimal.getAttribute("DataType"),
				decimal.getAttribute("Length"), decimal.getAttribute("Scale")));
		// Both columns declared decimal(10,2) link to the one DerivedType element with that name.
		assertEquals(typeOf(named(customers, "Attribute", "credit")), decimal.getAttribute("id"));
		assertEquals(typeOf(named(orders, "Attribute", "amount")), decimal.getAttribute("id"));
		// Columns in two different tables share one type element, so their Type link refs are
		// equal.
		assertEquals(typeOf(named(named(model, "Class", "web_logs"), "Attribute", "bytes")),
				typeOf(named(orders, "Attribute", "order_id")));
		assertEquals("20", named(model, "DerivedType", "varchar(20)").getAttribute("Length"));
		// A complex type such as array<string> is kept under its own name, with the DataType
		// undefined.
		assertEquals("undefined", named(model, "DerivedType", "array<string>").getAttribute("DataType"));

		// partition columns form the PARTITION index; index tables DB__TABLE_INDEX__ are indexes of TABLE
		assertEquals(List.of("order_year", "order_month"), indexMembers(orders, "PARTITION"));
		assertEquals(List.of("customer_id"), indexMembers(orders, "idx"));
		// The member order of by_status is not asserted, so the names are compared as a set.
		assertEquals(Set.of("status", "order_id"), new HashSet<String>(indexMembers(orders, "by_status")));
		assertEquals(Set.of("PARTITION", "idx", "by_status"), names(orders, "Index"));
		// an index of a table whose name starts with another table's name belongs to the longer one
		assertEquals(List.of("order_id"), indexMembers(named(model, "Class", "orders_hist"), "idx"));
	}

	@Test
	void runTakesTheListedDatabasesAndLikeTables() throws Exception {
		// The database list is separated by ";" with spaces around the names. The like filter uses
		// * as a wildcard and | between alternatives, so orders is left out.
		Document model = run(null, "Database=sales; default", "like=cust*|web*");
		assertEquals(Set.of("default", "sales"), names(model, "DatabaseSchema"));
		assertEquals(Set.of("web_logs", "customers"), names(model, "Class"));

		// "," also separates names; a listed database that does not exist fails the whole run with
		// this message.
		MIRException e = assertThrows(MIRException.class, () -> run(null, "Database=sales,nosuch"));
		assertEquals("The Schema 'nosuch' was not found in the Database", e.getMessage());
	}

	@Test
	void testAnswersWhetherTheServerListens() throws Exception {
		// The running server answers, so the recorded test result is true.
		assertTrue(test(url));

		// A ServerSocket on port 0 gets a free port and is closed again, so nothing is expected to
		// listen there when the test connects.
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// An array holds the answer because the lambda cannot assign a local variable.
		boolean[] answer = new boolean[1];
		// Against a closed port, test records false and logs the message to stderr instead of
		// throwing.
		String log = stderr(() -> answer[0] = test("http://localhost:" + port + "/templeton/v1/"));
		assertFalse(answer[0]);
		assertTrue(log.contains("Could not open the hive connection."), log);
	}

	@Test
	void browseIsNotOffered() throws Exception {
		// browse answers false for this bridge.
		assertFalse(new WebHCatImportBridgeInterface().browse(NAME, out.toFile(), "", options("URL=" + url),
				ENVIRONMENT, MIRLogger.getLogger()));
	}

	@Test
	void schemaOptionParsing() {
		ImportOptions options = new ImportOptions();
		// Trace: the pieces "a", "b", "", "%x" and "c?" come from splitting on ";" and ",", then
		// trimming. The empty piece and the pieces holding % or ? are not kept, which leaves a and
		// b.
		options.setSchemas("a; b,,%x ; c?");
		assertEquals(Set.of("a", "b"), options.getSchemas());
		options.setTableFilter("%");
		// A table filter of "%" alone is stored as the empty string.
		assertEquals("", options.getTableFilter());
	}

	@Test
	void columnsWhoseNamesDifferInCaseAreDuplicates() throws Exception {
		// A second server on its own free port serves duplicate.txt and is stopped in finally,
		// even when the assertion fails.
		HttpServer duplicates = WebHCatServer.start(0, "src/test/resources/hive/duplicate.txt");
		try {
			String duplicateUrl = "http://localhost:" + duplicates.getAddress().getPort() + "/templeton/v1/";
			MIRException e = assertThrows(MIRException.class, () -> run(null, "URL=" + duplicateUrl, "Database=d"));
			// The pattern accepts any object kind and either spelling, id or ID, so it does not
			// depend on which of the two columns is reported.
			assertTrue(e.getMessage().matches("There already exists a \\w+ with the name '(id|ID)' in the parent TABLE 't'"),
					e.getMessage());
		} finally {
			duplicates.stop(0);
		}
	}

	// ---- helpers ----

	private static MimbOptions options(String... values) {
		// URL is set from the shared server first; a later "URL=..." value sets the same key again
		// and replaces it.
		MimbOptions options = new MimbOptions();
		options.setOptionValue("URL", url);
		for (String value : values) {
			int equals = value.indexOf('=');
			// The value is split at the first "=", so a value may itself hold "=". Every value
			// must contain one, because indexOf returns -1 otherwise and substring throws.
			options.setOptionValue(value.substring(0, equals), value.substring(equals + 1));
		}
		return options;
	}

	/** Imports through the interface and parses the written model; log[0] gets the log lines when log is given. */
	private Document run(String[] log, String... values) throws Exception {
		// The call is wrapped in a Callable so that it can run either directly or under stderr
		// capture.
		Callable<Boolean> call = () -> new WebHCatImportBridgeInterface().run(NAME, out.toFile(), options(values),
				ENVIRONMENT, MIRLogger.getLogger());
		if (log != null)
			log[0] = stderr(call);
		else
			call.call();
		// The parsed model is the last model file recorded by JavaBridgeExec, which is the one
		// written by this run.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(JavaBridgeExec.getLastModelFile());
	}

	private static boolean test(String serverUrl) throws Exception {
		// test records its answer in JavaBridgeExec, and that answer is then read back.
		new WebHCatImportBridgeInterface().test(NAME, options("URL=" + serverUrl), ENVIRONMENT, MIRLogger.getLogger());
		return JavaBridgeExec.getLastTestResult();
	}

	private static List<Element> elements(Object parent, String tag) {
		// Accepts a Document or an Element. getElementsByTagName searches all descendants, not
		// only direct children.
		NodeList nodes = parent instanceof Document ? ((Document) parent).getElementsByTagName(tag)
				: ((Element) parent).getElementsByTagName(tag);
		List<Element> list = new ArrayList<Element>();
		for (int i = 0; i < nodes.getLength(); i++)
			list.add((Element) nodes.item(i));
		return list;
	}

	private static Set<String> names(Object parent, String tag) {
		// Collected into a set, so repeated names collapse and their order is not compared.
		Set<String> names = new HashSet<String>();
		for (Element element : elements(parent, tag))
			names.add(element.getAttribute("name"));
		return names;
	}

	private static Element named(Object parent, String tag, String name) {
		Element found = null;
		for (Element element : elements(parent, tag)) {
			if (element.getAttribute("name").equals(name)) {
				// Fails if a second element has the same name, so named always returns exactly one
				// element.
				assertNull(found, "two " + tag + " named " + name);
				found = element;
			}
		}
		assertTrue(found != null, "no " + tag + " named " + name);
		return found;
	}

	private static String link(Element element, String role) {
		for (Element link : elements(element, "link"))
			if (link.getParentNode() == element && link.getAttribute("role").equals(role))
				return link.getAttribute("ref");
		return null;
	}

	private static String typeOf(Element attribute) {
		return link(attribute, "Type");
	}

	/** The value of the named property that is linked to the element. */
	private static String property(Document model, String name, Element element) {
		// Finds the PropertyType by name, then the PropertyValue whose Element link refers to the
		// element's id; null when none does.
		for (Element value : elements(named(model, "PropertyType", name), "PropertyValue"))
			if (element.getAttribute("id").equals(link(value, "Element")))
				return value.getAttribute("PropertyValue");
		return null;
	}

	private static List<String> byPosition(List<Element> elements) {
		// Sorts the given list in place by the numeric Position attribute, then returns the names
		// in that order.
		elements.sort((a, b) -> Integer.parseInt(a.getAttribute("Position")) - Integer.parseInt(b.getAttribute("Position")));
		List<String> names = new ArrayList<String>();
		for (Element element : elements)
			names.add(element.getAttribute("name"));
		return names;
	}

	private static List<String> columnsByPosition(Element classElement) {
		return byPosition(elements(classElement, "Attribute"));
	}

	private static List<String> indexMembers(Element classElement, String index) {
		// The members of the index with the given name in that class, ordered by their Position.
		return byPosition(elements(named(classElement, "Index", index), "IndexMember"));
	}
}
