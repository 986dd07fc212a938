/*
 * Builds small Alteryx workflow documents from XML strings and runs ToolTreeProcessor over them
 * into a MIRDiModel. The model is then saved with MIRMixManager to a temporary file and read back.
 * node, input and link write the Node and Connection elements, and process wraps them in
 * AlteryxDocument, Nodes and Connections before processing. The checks reuse the XPath helpers of
 * ImportBridgeInterfaceTest to look at tool names, reader operations, the fields that Select and
 * Join tools pass, and lineage by field name, with "*" used when fields are unknown.
 */
package MITI.bridges.alteryx.metadata.processing;

import static MITI.bridges.alteryx.Import.ImportBridgeInterfaceTest.fields;
import static MITI.bridges.alteryx.Import.ImportBridgeInterfaceTest.maps;
import static MITI.bridges.alteryx.Import.ImportBridgeInterfaceTest.operation;
import static MITI.bridges.alteryx.Import.ImportBridgeInterfaceTest.parse;
import static org.junit.jupiter.api.Assertions.assertEquals;

import MITI.bridges.alteryx.tools.AbstractTool;
import MITI.sdk.MIRDiModel;
import MITI.sdk.mix.MIRMixManager;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/** The rules a workflow's model rests on: generic tool names, reader operations, lineage by field name and the "*" fallback. */
class ToolTreeProcessorTest {

	/**
	 * Each test gets its own directory; process always writes w.xml there, and each test calls it
	 * at most once.
	 */
	@TempDir
	Path tmp;

	@Test
	void genericToolNamedAfterItsMacro() throws Exception {
		// a generic tool without a plugin is named after its macro file
		String macroNode = node(7, "", "Predictive Tools\\Supporting_Macros\\Score_Model.yxmc", "");
		// The node string is parsed twice into separate DOM documents: one picks the tool class,
		// the other initialises it, with an empty model and no connections.
		AbstractTool tool = ToolFactory.getInstance().getToolByNode(element(macroNode));
		tool.init(new MIRDiModel(), element(macroNode), new ArrayList<Connection>());
		// "Score_Model.yxmc" in a subfolder path becomes ScoreModel: the path and the extension
		// are gone, the underscore is removed, and " [7]" from the ToolID is appended.
		assertEquals("ScoreModel [7]", tool.getMIRTransformationRepresentation().getName());
	}

	@Test
	void readerOperations() throws Exception {
		// The database flag adds an empty PreSQL element. A database file has the form
		// "odbc:DSN=db|query", and the operation taken is the query after the bar.
		Document model = process(input(1, "odbc:DSN=db|SELECT a FROM t", true, "a")
				+ input(2, "C:\\in\\select.csv", false, "a")
				+ input(3, "odbc:DSN=db|SELECT TOP 10 a FROM (SELECT a FROM t) s", true, "a"), "");
		assertEquals("SELECT a FROM t", operation(model, "DbFileInput [1]"));
		// A file reader's operation is the whole path, even when the path contains the word
		// select.
		assertEquals("C:\\in\\select.csv", operation(model, "DbFileInput [2]"));
		// an uppercase TOP and its count are dropped, the rest of the query is kept
		assertEquals("Select  a FROM (SELECT a FROM t) s", operation(model, "DbFileInput [3]"));
	}

	@Test
	void selectedFlagOfListedFields() throws Exception {
		// Nodes 2 and 3 share these listed fields and differ only in the *Unknown entry that
		// governs unlisted fields.
		String fields = "<SelectField field='a' selected='True'/><SelectField field='b' selected='False'/>";
		// The reader supplies the fields a, b and c, which flow into every tool linked below.
		Document model = process(input(1, "C:\\in\\a.csv", false, "a", "b", "c")
				+ node(2, "AlteryxBasePluginsGui.AlteryxSelect.AlteryxSelect", "", fields + "<SelectField field='*Unknown' selected='True'/>")
				+ node(3, "AlteryxBasePluginsGui.AlteryxSelect.AlteryxSelect", "", fields + "<SelectField field='*Unknown' selected='False'/>")
				+ node(4, "AlteryxBasePluginsGui.Join.Join", "", "<SelectField field='Left_a' selected='True'/><SelectField field='Right_b' selected='False'/>"
						+ "<SelectField field='*Unknown' selected='True'/>")
				+ node(5, "AlteryxBasePluginsGui.Join.Join", "", "<SelectField field='Left_a' selected='True'/><SelectField field='Left_b' selected='False'/>"
						+ "<SelectField field='*Unknown' selected='False'/>"),
				link(1, "Output", 2, "Input") + link(1, "Output", 3, "Input") + link(1, "Output", 4, "Left") + link(1, "Output", 4, "Right")
						+ link(1, "Output", 5, "Left"));

		// a field listed as selected passes, one listed as deselected does not, unlisted ones follow "*Unknown"
		assertEquals(Arrays.asList("a", "c"), fields(model, "AlteryxSelect [2]", "Output"));
		// Trace: a is listed as selected and kept, b is listed as deselected and dropped, and c is
		// unlisted and follows *Unknown, which is False here, so only a is left.
		assertEquals(Arrays.asList("a"), fields(model, "AlteryxSelect [3]", "Output"));
		// Right_b applies only to the Right input, so the Left data set keeps all three fields.
		assertEquals(Arrays.asList("a", "b", "c"), fields(model, "Join [4]", "Left"));
		// On the Right side, Right_b removes b, and c follows *Unknown, which is True.
		assertEquals(Arrays.asList("a", "c"), fields(model, "Join [4]", "Right"));
		// Left_b is deselected and *Unknown is False, so only a, which is listed as selected,
		// passes.
		assertEquals(Arrays.asList("a"), fields(model, "Join [5]", "Left"));
	}

	@Test
	void lineageByFieldNameAndStar() throws Exception {
		// The Append Fields node gets only a Targets link, and input 4 declares no fields; Sort 5
		// feeds writer 6.
		Document model = process(input(1, "C:\\in\\a.csv", false, "a", "b", "c")
				+ node(3, "AlteryxBasePluginsGui.AppendFields.AppendFields", "", "<SelectField field='*Unknown' selected='True'/>")
				+ input(4, "C:\\in\\unknown.csv", false)
				+ node(5, "AlteryxBasePluginsGui.Sort.Sort", "", "")
				+ node(6, "AlteryxBasePluginsGui.DbFileOutput.DbFileOutput", "", "<File>C:\\out\\b.csv</File>"),
				link(1, "Output", 3, "Targets") + link(4, "Output", 5, "Input") + link(5, "Output", 6, "Input"));

		// an input that brings no fields is mapped through "*" (Append Fields without a Source connection)
		assertEquals(Arrays.asList("a", "b", "c", "*"), fields(model, "AppendFields [3]", "Output"));
		// The known fields map one to one by name, and the "*" field maps to "*".
		assertEquals(Arrays.asList("a>a", "b>b", "c>c", "*>*"), maps(model, "//*[@name='AppendFields [3]']/ClassifierMap"));
		// a source without fields gives "*", carried through an unknown tool that feeds a writer
		assertEquals(Arrays.asList("*>*"), maps(model, "//*[@name='Sort [5]']/ClassifierMap"));
	}

	/**
	 * The model gets a name, w, before processing. ToolTreeProcessor.init fills the model from the
	 * workflow's root element, and the model is then saved and parsed back.
	 */
	private Document process(String nodes, String connections) throws Exception {
		MIRDiModel model = new MIRDiModel();
		model.setName("w");
		Document workflow = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
				"<AlteryxDocument><Nodes>" + nodes + "</Nodes><Connections>" + connections + "</Connections></AlteryxDocument>")));
		new ToolTreeProcessor(model, workflow.getDocumentElement()).init();
		File file = tmp.resolve("w.xml").toFile();
		new MIRMixManager(tmp.toFile()).save(model, file);
		return parse(file);
	}

	/**
	 * The Plugin attribute is left out when plugin is empty, and EngineSettings with Macro is
	 * added only when macro is given; the position is always 0,0.
	 */
	private static String node(int id, String plugin, String macro, String configuration) {
		return "<Node ToolID='" + id + "'><GuiSettings" + (plugin.isEmpty() ? "" : " Plugin='" + plugin + "'") + "><Position x='0' y='0'/></GuiSettings>"
				+ "<Properties><Configuration>" + configuration + "</Configuration></Properties>"
				+ (macro.isEmpty() ? "" : "<EngineSettings Macro='" + macro + "'/>") + "</Node>";
	}

	/**
	 * Each listed field becomes a Field element after the File element, and a call without fields
	 * declares none.
	 */
	private static String input(int id, String file, boolean database, String... fields) {
		String configuration = "<File>" + file + "</File>" + (database ? "<PreSQL/>" : "");
		for (String field : fields)
			configuration += "<Field name='" + field + "'/>";
		return node(id, "AlteryxBasePluginsGui.DbFileInput.DbFileInput", "", configuration);
	}

	/**
	 * Origin and Destination name the tool ids and the anchor names that the connection joins.
	 */
	private static String link(int from, String fromName, int to, String toName) {
		return "<Connection><Origin ToolID='" + from + "' Connection='" + fromName + "'/><Destination ToolID='" + to + "' Connection='" + toName + "'/></Connection>";
	}

	/**
	 * Parses the string as a document of its own and returns its root element.
	 */
	private static Element element(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}
}
