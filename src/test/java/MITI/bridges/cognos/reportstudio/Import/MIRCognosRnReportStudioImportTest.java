/*
 * Runs the report import bridge the way a host would and checks the model it writes. Each test
 * builds MimbOptions, calls run, test or browse on a new bridge instance, and then reads the
 * result JavaBridgeExec kept from that call: the last model file, checksum or test result. Model
 * parses the written XML, indexes its elements by id, and follows their link children by role and
 * ref. This turns classifier maps, feature maps and their source features into sorted "owner/name"
 * strings that the assertions compare. Each read of JavaBridgeExec must come right after the call
 * it checks, since a later call replaces it.
 */
package MITI.bridges.cognos.reportstudio.Import;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static MITI.bridges.alteryx.Import.ImportBridgeInterfaceTest.stderr;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRCognosRnReportStudio.MBI_CRS;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** The report specification bridge through its interface, as the host calls it. */
class MIRCognosRnReportStudioImportTest {

	private static final String NAME = MIRCognosRnReportStudioImportInterface.class.getName();
	private static final BridgeEnvironment ENVIRONMENT = new BridgeEnvironment(new File("target/java"));
	private static final String DIR = "src/test/resources/reports/";
	private static final String REPORT = DIR + "report.xml";
	private static final String CONNECTIONS = DIR + "connections.txt";

	/**
	 * JUnit gives each test a new empty directory. run writes its output there, and checksum
	 * copies the report there so it can edit the copy without touching the fixture.
	 */
	@TempDir
	Path out;

	@Test
	void parameters() throws Exception {
		MIRCognosRnReportStudioImportInterface bridge = new MIRCognosRnReportStudioImportInterface();
		List<String> ids = new ArrayList<String>();
		for (Parameter parameter : bridge.getParameters()) {
			ids.add(parameter.getId());
			// Only "File" may be required: for every parameter, isRequired must equal whether its
			// id is "File".
			assertEquals(parameter.getId().equals("File"), parameter.isRequired());
		}
		// The list comparison also checks the order in which getParameters returns the ids.
		assertEquals(Arrays.asList("File", "Model name", "Connections list", "Miscellaneous"), ids);
	}

	@Test
	void importReport() throws Exception {
		// A one-slot array lets the lambda given to stderr hand the model out, because a lambda
		// cannot assign a local variable.
		Model[] models = new Model[1];
		String log = stderr(() -> models[0] = run(REPORT, "Connections list=" + CONNECTIONS, "Model name=Sales"));
		// The connections file must resolve GOSALES, so its warning must not appear. The captured
		// log is the failure message.
		assertFalse(log.contains(MBI_CRS.CONNECTION_NOT_FOUND.getMessage("GOSALES")), log);
		Model m = models[0];
		// Here the "Model name" option becomes the root name; with rules.xml the given name does
		// not appear.
		assertEquals("Sales", m.root.getAttribute("name"));
		assertNotNull(m.named("DesignPackage", "Report"));
		Element queries = m.named("DesignPackage", "Queries");
		assertEquals(Arrays.asList("Sales Query", "Targets Query", "Region Query"), m.names(queries, "DesignPackage"));
		assertEquals(Arrays.asList("Product line", "Revenue", "Line revenue"), m.names(m.named("DataSet", "Sales Query"), "DataAttribute"));

		// data items to the package's connection features, the summary to its data items, the filter to the prompt
		assertEquals("OLAP_Sales", m.name(m.parent(m.parent(m.named("ConnectionFeature", "Product line")))));
		assertEquals(Arrays.asList("Products/Product line"), m.sources(m.feature("Sales Query", "Product line")));
		assertEquals(Arrays.asList("Sales Query/Product line", "Sales Query/Revenue"), m.sources(m.feature("Sales Query", "Line revenue")));
		// The filter's map draws on a package feature and on the prompt parameter. After sorting,
		// "Retailers" comes before "p_Region" because uppercase letters sort before lowercase.
		assertEquals(Arrays.asList("Retailers/Region", "p_Region/p_Region"), m.sources(m.feature("Sales Query", "DetailFilter")));
		// the SQL query to the tables and columns of its relational connection
		assertEquals("DB_GOSALES", m.name(m.parent(m.parent(m.named("Class", "SALES_TARGET")))));
		assertEquals(Arrays.asList("SALES_TARGET/TARGET"), m.sources(m.feature("Targets SQL", "TARGET")));
		assertEquals(Arrays.asList("Targets SQL/TARGET"), m.sources(m.feature("Targets Query", "Target")));

		// page, list, crosstab and chart, their fields tied to the data items
		Element page = m.named("ReportPage", "Page1");
		// fieldSources keeps field order and drops repeats, so several fields over one data item
		// give a single entry.
		assertEquals(Arrays.asList("Sales Query/Product line"), m.fieldSources(m.descendant(page, "ReportTable", "Sales list")));
		assertEquals(Arrays.asList("Sales Query/Product line", "Sales Query/Line revenue"),
				m.fieldSources(m.descendant(page, "ReportMatrix", "Revenue crosstab")));
		assertEquals(Arrays.asList("Targets Query/Target"), m.fieldSources(m.descendant(page, "ReportChart", "Targets chart")));
		assertNotNull(m.named("ReportPage", "Prompt page"));
		// The prompt page still yields only one Prompt element.
		assertEquals(1, m.all("Prompt").size());
		assertEquals(Arrays.asList("Region Query/Region"), m.sources(m.feature("p_Region", "p_Region")));
		assertEquals("false", m.feature("p_Region", "p_Region").getAttribute("Optional"));
		assertEquals(Arrays.asList("Sales Query/Revenue"), m.sources(m.feature("Variables", "High revenue")));
		// The profile id is concatenated with "" because getAttribute returns a String.
		assertEquals("" + ProfileIds.COGNOS_BI_REPORTING__REPORTSTUDIO, m.named("MetadataOrigin", null).getAttribute("ProfileId"));

		// With "-r -ds" the same report gives no pages or report items, keeps the same count of
		// ReportField elements, and takes the data set profile.
		Model dataSetModel = run(REPORT, "Connections list=" + CONNECTIONS, "Miscellaneous=-r -ds");
		assertNull(dataSetModel.named("ReportPage", "Page1"));
		assertNull(dataSetModel.named("ReportTable", "Sales list"));
		assertEquals(m.all("ReportField").size(), dataSetModel.all("ReportField").size());
		assertEquals("" + ProfileIds.COGNOS_BI_REPORTING__DATASET, dataSetModel.named("MetadataOrigin", null).getAttribute("ProfileId"));

		// A file that is not a report specification fails with the not-Cognos-XML message rather
		// than producing a model.
		MIRException e = assertThrows(MIRException.class, () -> run(DIR + "not_a_report.xml"));
		assertEquals(MBI_CRS.MIR_COGNOSREPORTSTUDIO_I_NOT_COGNOS_XML.getMessage(), e.getMessage());
	}

	@Test
	void checksum() throws Exception {
		Path report = Files.copy(Path.of(REPORT), out.resolve("report.xml"));
		Model first = run(report.toString());
		// Without "Model name", the root takes the base name of the report file.
		assertEquals("report", first.root.getAttribute("name"));
		// The checksum is read at once because the next run replaces it.
		String checksum = JavaBridgeExec.getLastChecksum().toString();
		run(report.toString());
		assertEquals(checksum, JavaBridgeExec.getLastChecksum().toString());
		// Equal content gives an equal checksum, while renaming one data item in the text must
		// change it.
		Files.writeString(report, Files.readString(report).replace("Line revenue", "Line total"));
		run(report.toString());
		assertNotEquals(checksum, JavaBridgeExec.getLastChecksum().toString());
	}

	@Test
	void testFile() throws Exception {
		MIRCognosRnReportStudioImportInterface bridge = new MIRCognosRnReportStudioImportInterface();
		// test returns nothing, so the outcome is read from getLastTestResult.
		bridge.test(NAME, options(REPORT), ENVIRONMENT, MIRLogger.getLogger());
		assertEquals(Boolean.TRUE, JavaBridgeExec.getLastTestResult());
		String missing = DIR + "missing.xml";
		MIRException e = assertThrows(MIRException.class, () -> bridge.test(NAME, options(missing), ENVIRONMENT, MIRLogger.getLogger()));
		assertEquals(MBI_CRS.UNABLE_TO_OPEN_INPUT_FILE.getMessage(missing, "The file does not exist."), e.getMessage());
		// Passing the fixture directory as the file fails with the directory reason instead of the
		// missing-file one.
		e = assertThrows(MIRException.class, () -> bridge.test(NAME, options(DIR), ENVIRONMENT, MIRLogger.getLogger()));
		assertEquals(MBI_CRS.UNABLE_TO_OPEN_INPUT_FILE.getMessage(DIR, "The file is a directory."), e.getMessage());
	}

	@Test
	void browse() {
		// browse is not supported and always throws; the output directory and empty string are
		// only there to fill the call.
		MIRException e = assertThrows(MIRException.class, () -> new MIRCognosRnReportStudioImportInterface()
				.browse(NAME, out.toFile(), "", options(REPORT), ENVIRONMENT, MIRLogger.getLogger()));
		assertEquals(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage("CognosRnReportStudioImport", "browse"), e.getMessage());
	}

	@Test
	void versionParsingAndOrder() {
		Version v = new Version("3.1.7");
		assertEquals(3, v.getMajor());
		assertEquals(1, v.getMinor());
		// A minor part that is not a number, as in "13.x", reads as 0.
		assertEquals(0, new Version("13.x").getMinor());
		// "2.1" must order after the V810 constant under compareTo.
		assertTrue(new Version("2.1").compareTo(Version.V810) > 0);
	}

	@Test
	void unionAndJoinDataSets() throws Exception {
		// Although "Model name=Ignored" is given, the root comes out as "Rules".
		Model m = run(DIR + "rules.xml", "Model name=Ignored");
		assertEquals("Rules", m.root.getAttribute("name"));
		// map follows the data set's DestinationOfClassifierMap link; its Operation names the two
		// inputs joined by UNION or JOIN.
		assertEquals("East UNION West", m.map(m.named("DataSet", "All Regions")).getAttribute("Operation"));
		// No data set named Union1 is left in the model.
		assertNull(m.named("DataSet", "Union1"));
		assertEquals(Arrays.asList("East/Revenue", "West/Revenue"), m.sources(m.feature("All Regions", "Revenue")));
		assertEquals("East JOIN West", m.map(m.named("DataSet", "Joined")).getAttribute("Operation"));
		assertEquals(Arrays.asList("East/Region", "West/Region"), m.sources(m.feature("Joined", "JoinFilter")));
		assertEquals(Arrays.asList("West/Revenue"), m.sources(m.feature("Joined", "West revenue")));
	}

	@Test
	void unknownQueryReportedOnce() throws Exception {
		String text = stderr(() -> run(DIR + "rules.xml"));
		String warning = MBI_CRS.MIR_COGNOSREPORTSTUDIO_I_QUERY_NOT_FOUND.getMessage("Missing");
		assertTrue(text.contains(warning), text);
		// The first and last positions of the warning match, so "Missing" is reported exactly
		// once.
		assertEquals(text.indexOf(warning), text.lastIndexOf(warning));
		// a cube reference to an undefined query is reported too, and the import goes on
		assertTrue(text.contains(MBI_CRS.MIR_COGNOSREPORTSTUDIO_I_QUERY_NOT_FOUND.getMessage("Nowhere")), text);
	}

	/**
	 * Each extra value is "key=value" and is split at the first '=', so a value may itself hold
	 * '='.
	 */
	private static MimbOptions options(String file, String... values) {
		MimbOptions options = new MimbOptions();
		options.setOptionValue("File", file);
		for (String value : values)
			options.setOptionValue(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1));
		return options;
	}

	/**
	 * Each call uses a new bridge; the returned model is whatever file JavaBridgeExec last
	 * recorded.
	 */
	private Model run(String file, String... values) throws Exception {
		new MIRCognosRnReportStudioImportInterface().run(NAME, out.toFile(), options(file, values), ENVIRONMENT, MIRLogger.getLogger());
		return new Model(JavaBridgeExec.getLastModelFile());
	}

	/** The written model file: elements by id, names, links and lineage. */
	private static class Model {
		final Element root;
		/**
		 * Elements by their id attribute; an element with the same id as an earlier one replaces
		 * it.
		 */
		final Map<String, Element> ids = new HashMap<String, Element>();

		Model(File file) throws Exception {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			// getElementsByTagName("*") gives every descendant of the root in document order, but
			// not the root itself.
			for (Element e : all("*"))
				ids.put(e.getAttribute("id"), e);
		}

		List<Element> all(String tag) {
			return descendants(root, tag);
		}

		List<Element> descendants(Element parent, String tag) {
			List<Element> list = new ArrayList<Element>();
			// The search covers every depth, unlike names and links, which look only at direct
			// children.
			NodeList nodes = parent.getElementsByTagName(tag);
			for (int i = 0; i < nodes.getLength(); i++)
				list.add((Element) nodes.item(i));
			return list;
		}

		/**
		 * A null name matches the first element with the tag.
		 */
		Element descendant(Element parent, String tag, String name) {
			for (Element e : descendants(parent, tag))
				if (name == null || name.equals(e.getAttribute("name")))
					return e;
			return null;
		}

		Element named(String tag, String name) {
			return descendant(root, tag, name);
		}

		String name(Element e) {
			return e.getAttribute("name");
		}

		Element parent(Element e) {
			return (Element) e.getParentNode();
		}

		List<String> names(Element parent, String tag) {
			List<String> names = new ArrayList<String>();
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && ((Element) n).getTagName().equals(tag))
					names.add(name((Element) n));
			return names;
		}

		List<String> links(Element e, String role) {
			List<String> refs = new ArrayList<String>();
			// Returns the ref of every direct link child with the role, in document order.
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && ((Element) n).getTagName().equals("link") && role.equals(((Element) n).getAttribute("role")))
					refs.add(((Element) n).getAttribute("ref"));
			return refs;
		}

		/** The feature of that name directly under the data set, prompt or class of that name. */
		Element feature(String classifier, String name) {
			// Scans all elements and skips features under a ReportDataSet, so the feature under
			// the named data set, prompt or class is the one found.
			for (Element e : all("*"))
				if (name.equals(name(e)) && "Feature".equals(e.getAttribute("role")) && classifier.equals(name(parent(e)))
						&& !parent(e).getTagName().equals("ReportDataSet"))
					return e;
			throw new AssertionError("no feature " + classifier + "/" + name);
		}

		Element map(Element classifier) {
			// The first DestinationOfClassifierMap link is used; a classifier without one makes
			// get(0) throw.
			return ids.get(links(classifier, "DestinationOfClassifierMap").get(0));
		}

		/** "owner/name" of the source features of the feature's map, sorted. */
		List<String> sources(Element feature) {
			List<String> sources = new ArrayList<String>();
			// The feature's first destination feature map is resolved through ids, and each
			// SourceFeature ref is then named by its parent and itself.
			Element fm = ids.get(links(feature, "DestinationOfFeatureMap").get(0));
			for (String ref : links(fm, "SourceFeature"))
				sources.add(name(parent(ids.get(ref))) + "/" + name(ids.get(ref)));
			// A null comparator sorts the strings in natural order, so assertions need not depend
			// on link order.
			sources.sort(null);
			return sources;
		}

		/** The sources of the report attributes behind the report fields under the item, in field order, without repeats. */
		List<String> fieldSources(Element item) {
			List<String> sources = new ArrayList<String>();
			// Each ReportField's Feature link leads to a report attribute, whose sources are added
			// only when not already present.
			for (Element field : descendants(item, "ReportField"))
				for (String source : sources(ids.get(links(field, "Feature").get(0))))
					if (!sources.contains(source))
						sources.add(source);
			return sources;
		}
	}
}
