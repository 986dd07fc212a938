/*
 * Exercises the Alteryx import bridge through ImportBridgeInterface, calling it the way the host
 * does: listing its parameters, running an import over a directory, testing a directory and
 * browsing. The run test copies three workflow files from src/test/resources/alteryx into a
 * temporary Projects/Sales tree and imports it. It then reads the written structure model and the
 * per-workflow models back as DOM documents and checks them with XPath. The outcome of each call
 * is read from JavaBridgeExec's last model file, last test result or last browse file. The static
 * helpers are public because ToolTreeProcessorTest and WebHCatImportBridgeTest import them
 * statically.
 */
package MITI.bridges.alteryx.Import;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.profiles.ProfileIds;
import MITI.util.log.MIRLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/** The four jobs through the interface, as the host calls it. */
public class ImportBridgeInterfaceTest {

	/**
	 * The class name of the bridge is passed as the name argument of every interface call.
	 */
	private static final String NAME = ImportBridgeInterface.class.getName();
	/**
	 * One environment rooted at target/java, shared by all tests in this class.
	 */
	private static final BridgeEnvironment ENVIRONMENT = new BridgeEnvironment(new File("target/java"));
	/**
	 * The three extensions come in mixed case; run expects all three, the uppercase .YXMC
	 * included, to be imported as workflows.
	 */
	private static final String[] WORKFLOWS = { "orders.yxmd", "Customers.YXMC", "Campaigns.yxwz" };

	/**
	 * JUnit gives each test method a fresh directory here and removes it afterwards.
	 */
	@TempDir
	Path tmp;

	@Test
	void parameters() throws Exception {
		ImportBridgeInterface bridge = new ImportBridgeInterface();
		List<String> all = new ArrayList<String>();
		List<String> required = new ArrayList<String>();
		for (Parameter parameter : bridge.getParameters()) {
			all.add(parameter.getId());
			if (parameter.isRequired())
				required.add(parameter.getId());
		}
		// Both lists are compared in order, so the bridge must declare Directory before
		// Miscellaneous, and only Directory as required.
		assertEquals(Arrays.asList("Directory", "Miscellaneous"), all);
		assertEquals(Arrays.asList("Directory"), required);
	}

	@Test
	void run() throws Exception {
		// The root folder is named Projects and becomes the top Folder. The Empty subfolder and
		// notes.txt are there to check what is left out: only Sales, which holds workflows,
		// appears as a subfolder.
		Path root = tmp.resolve("Projects");
		Files.createDirectories(root.resolve("Sales"));
		Files.createDirectories(root.resolve("Empty"));
		for (String workflow : WORKFLOWS)
			Files.copy(new File("src/test/resources/alteryx", workflow).toPath(), root.resolve("Sales").resolve(workflow));
		Files.writeString(root.resolve("Sales/notes.txt"), "not a workflow");
		// Each per-workflow model file is written into this directory and is found later through
		// the link/@file of its DiDesignContent.
		File out = Files.createDirectories(tmp.resolve("out")).toFile();

		// The Miscellaneous value is passed only to show that a run with it succeeds; none of its
		// effects are asserted.
		new ImportBridgeInterface().run(NAME, out, options(root.toString(), "-m 2G -j -Dx=y"), ENVIRONMENT, MIRLogger.getLogger());

		// The last model file of the run is the structure model that holds the folders and the
		// DiDesignContent entries.
		Document multi = parse(JavaBridgeExec.getLastModelFile());
		// The "" + turns the numeric profile id into a string, because text() returns the XPath
		// string value of the attribute.
		assertEquals("" + ProfileIds.ALTERYX__REPOSITORY, text(multi, "/*/MetadataOrigin/@ProfileId"));
		assertEquals(Arrays.asList("Projects"), texts(multi, "/*/Folder/@name"));
		assertEquals(Arrays.asList("Sales"), texts(multi, "/*/Folder/Folder/@name"));
		List<String> contents = texts(multi, "/*/Folder/Folder/DiDesignContent/@name");
		// The order of the contents is not asserted, so the list is sorted first. String order
		// puts uppercase before lowercase, and "Ca" before "Cu", which gives Campaigns.yxwz,
		// Customers.YXMC, orders.yxmd.
		contents.sort(null);
		assertEquals(Arrays.asList("Campaigns.yxwz", "Customers.YXMC", "orders.yxmd"), contents);

		// Each content's linked file is resolved against the output directory, and its
		// MetadataOrigin must carry the workflow profile rather than the repository one.
		for (String name : WORKFLOWS)
			assertEquals("" + ProfileIds.ALTERYX__WORKFLOW, text(parse(new File(out, text(multi, "//DiDesignContent[@name='" + name + "']/link/@file"))), "/*/MetadataOrigin/@ProfileId"));

		// Each per-workflow file is named after the workflow file with .xml appended.
		Document orders = parse(new File(out, "orders.yxmd.xml"));
		// Each entry is the element name, which gives the kind of transformation, followed by the
		// tool name and its ToolID in brackets, in model order.
		assertEquals(Arrays.asList("ReaderTransformation DbFileInput [1]", "GenericTransformation AlteryxSelect [2]",
				"ExpressionTransformation Formula [3]", "WriterTransformation DbFileOutput [4]"), transformations(orders));
		// The text is compared exactly, including the double space after Select and the '#Region#'
		// placeholder that stays in the query.
		assertEquals("Select  id, region, amount from orders where region = '#Region#'", operation(orders, "DbFileInput [1]"));
		assertEquals("INSERT INTO dbo.sales_by_region (region, amount)  VALUES (region, amount)", operation(orders, "DbFileOutput [4]"));
		assertEquals("Region", text(orders, "//PropertyType[@name='Parameters']/PropertyValue[link/@ref=//*[@name='DbFileInput [1]']/@id]/@PropertyValue"));
		assertEquals("Region", text(orders, "//PropertyType[@name='Parameters']/PropertyValue[link/@ref=/*/@id]/@PropertyValue"));
		// The Select tool's output keeps region and amount and drops id.
		assertEquals(Arrays.asList("region", "amount"), fields(orders, "AlteryxSelect [2]", "Output"));
		// A classifier map between two tools is named "tool::anchor to tool::anchor", with one
		// feature map per field, matched by name.
		assertEquals(Arrays.asList("id>id", "region>region", "amount>amount"), maps(orders, "//ClassifierMap[@name='DbFileInput [1]::Output to AlteryxSelect [2]::Input']"));
		// The amount feature has no source feature link, so maps() gives an empty source name for
		// it.
		assertEquals(Arrays.asList("region>region", ">amount"), maps(orders, "//*[@name='Formula [3]']/ClassifierMap"));

		Document customers = parse(new File(out, "Customers.YXMC.xml"));
		assertEquals(Arrays.asList("ReaderTransformation DbFileInput [1]", "ReaderTransformation DbFileInput [2]",
				"GenericTransformation Join [3]", "GenericTransformation Sort [4]", "WriterTransformation DbFileOutput [5]"), transformations(customers));
		// Only the first reader and the writer carry a DelimitedFileDescriptor; DbFileInput [2]
		// does not.
		assertEquals(Arrays.asList("DbFileInput [1]", "DbFileOutput [5]"), texts(customers, "//*[DelimitedFileDescriptor]/@name"));
		// For a writer to a file, the operation is the file path itself.
		assertEquals("C:\\data\\top_customers.csv", operation(customers, "DbFileOutput [5]"));
		// Join [3] has output data sets named Join and Right, and each is checked separately.
		assertEquals(Arrays.asList("cust_id", "cust_name", "total"), fields(customers, "Join [3]", "Join"));
		assertEquals(Arrays.asList("total"), fields(customers, "Join [3]", "Right"));
		// "*>*" is the map given when the fields flowing between the two tools are not known by
		// name.
		assertEquals(Arrays.asList("*>*"), maps(customers, "//ClassifierMap[@name='Sort [4]::Output to DbFileOutput [5]::Input']"));

		Document campaigns = parse(new File(out, "Campaigns.yxwz.xml"));
		// Append Fields gives its known field followed by the "*" field.
		assertEquals(Arrays.asList("campaign_id", "*"), fields(campaigns, "AppendFields [3]", "Output"));
		assertEquals("C:\\reports\\campaigns.twbx", operation(campaigns, "TableauWorkbook [4]"));
		assertEquals("Marketing\\Campaigns", text(campaigns, "//*[@name='PublishToTableauServer [5]']/@ConnectionName"));
		// The publish target's project and data source from ConnectionName appear double-quoted in
		// the generated INSERT.
		assertEquals("INSERT INTO \"Marketing\".\"Campaigns\" (campaign_id, *)  VALUES (campaign_id, *)", operation(campaigns, "PublishToTableauServer [5]"));
		// Year is the workflow-level parameter, attached to the model's root element.
		assertEquals("Year", text(campaigns, "//PropertyType[@name='Parameters']/PropertyValue[link/@ref=/*/@id]/@PropertyValue"));

		// a root left without workflows gives a structure model without folders
		Files.createDirectories(tmp.resolve("NoWorkflows/Empty"));
		// This root holds only an empty folder and a text file, so it contains no workflow at any
		// depth.
		Files.writeString(tmp.resolve("NoWorkflows/notes.txt"), "not a workflow");
		// A separate output directory keeps the files of this run apart from those of the first
		// import.
		new ImportBridgeInterface().run(NAME, Files.createDirectories(tmp.resolve("out2")).toFile(), options(tmp.resolve("NoWorkflows").toString(), null), ENVIRONMENT, MIRLogger.getLogger());
		// No Folder element is expected at all, not even one for the root.
		assertEquals(Arrays.asList(), texts(parse(JavaBridgeExec.getLastModelFile()), "//Folder/@name"));
	}

	@Test
	void test() throws Exception {
		ImportBridgeInterface bridge = new ImportBridgeInterface();
		// An existing directory passes the test, and the result is read from JavaBridgeExec rather
		// than from a return value.
		bridge.test(NAME, options(tmp.toString(), null), ENVIRONMENT, MIRLogger.getLogger());
		assertEquals(Boolean.TRUE, JavaBridgeExec.getLastTestResult());
		// A missing directory makes test throw an MIRException instead of recording a false
		// result.
		MIRException error = assertThrows(MIRException.class,
				() -> bridge.test(NAME, options(tmp.resolve("missing").toString(), null), ENVIRONMENT, MIRLogger.getLogger()));
		assertTrue(error.getMessage().startsWith("Test failed: "), error.getMessage());
	}

	@Test
	void browse() throws Exception {
		File out = tmp.resolve("browse").toFile();
		// browse answers true but produces nothing: no browse file is recorded and the given
		// output directory is never created.
		assertTrue(new ImportBridgeInterface().browse(NAME, out, "", options(tmp.toString(), null), ENVIRONMENT, MIRLogger.getLogger()));
		assertNull(JavaBridgeExec.getLastBrowseFile());
		assertFalse(out.exists());
	}


	/**
	 * A null miscellaneous leaves the option unset, rather than set to an empty string.
	 */
	private static MimbOptions options(String directory, String miscellaneous) {
		MimbOptions options = new MimbOptions();
		options.setOptionValue("Directory", directory);
		if (miscellaneous != null)
			options.setOptionValue("Miscellaneous", miscellaneous);
		return options;
	}

	/** Runs the call and answers what it wrote to System.err. */
	public static String stderr(Callable<?> call) throws Exception {
		// System.err is process-wide state, so the original stream is kept and restored in the
		// finally block, even when the call throws.
		PrintStream saved = System.err;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush is on and the encoding is UTF-8, matching the toString("UTF-8") decoding
		// below.
		System.setErr(new PrintStream(bytes, true, "UTF-8"));
		try {
			// The call's return value is discarded. If the call throws, the exception propagates
			// and the captured text is not returned.
			call.call();
		} finally {
			System.setErr(saved);
		}
		return bytes.toString("UTF-8");
	}

	public static Document parse(File file) throws Exception {
		// The default factory is not namespace-aware, so the XPath expressions here match plain
		// element names.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}

	public static List<String> texts(Document doc, String xpath) throws Exception {
		// Evaluates to a node set. For an attribute node, getTextContent is its value, and the
		// list is empty when nothing matches.
		NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, doc, XPathConstants.NODESET);
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < nodes.getLength(); i++)
			result.add(nodes.item(i).getTextContent());
		return result;
	}

	public static String text(Document doc, String xpath) throws Exception {
		// String evaluation gives the string value of the first matching node in document order,
		// or "" when none matches.
		return XPathFactory.newInstance().newXPath().evaluate(xpath, doc);
	}

	/** "Element name" of each transformation, in model order. */
	public static List<String> transformations(Document doc) throws Exception {
		// Only direct children of the document element whose role is Transformation are taken, in
		// document order.
		NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate("/*/*[@role='Transformation']", doc, XPathConstants.NODESET);
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < nodes.getLength(); i++)
			result.add(nodes.item(i).getNodeName() + " " + nodes.item(i).getAttributes().getNamedItem("name").getNodeValue());
		return result;
	}

	/** The reader's or writer's connection operation. */
	public static String operation(Document doc, String transformation) throws Exception {
		// Returns the Operation attribute of the transformation's ClassifierMap, or "" when there
		// is none.
		return text(doc, "//*[@name='" + transformation + "']/ClassifierMap/@Operation");
	}

	/** Field names of an output data set. */
	public static List<String> fields(Document doc, String transformation, String dataSet) throws Exception {
		// The field names are the name attributes of the child elements of the output data set
		// with that name, for example region and amount for the Output data set of AlteryxSelect
		// [2].
		return texts(doc, "//*[@name='" + transformation + "']/TransformationDataSet[@role='OutputTransformationDataSet'][@name='" + dataSet + "']/*/@name");
	}

	/** "source>destination" field names of each feature map of the classifier map (source empty when none). */
	public static List<String> maps(Document doc, String classifierMap) throws Exception {
		List<String> result = new ArrayList<String>();
		// For each feature map id, the source and destination features are found by following its
		// link refs to the elements with those ids. A missing SourceFeature link makes text()
		// return "", which gives entries such as ">amount".
		for (String id : texts(doc, classifierMap + "/FeatureMap/@id"))
			result.add(text(doc, "//*[@id=//FeatureMap[@id='" + id + "']/link[@role='SourceFeature']/@ref]/@name") + ">"
					+ text(doc, "//*[@id=//FeatureMap[@id='" + id + "']/link[@role='DestinationFeature']/@ref]/@name"));
		return result;
	}
}
