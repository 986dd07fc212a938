// Stand-in for the host's metadata model library (not available): writes models as readable, indented XML files.
package MITI.sdk.mix;

import MITI.MIRException;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

/**
 * One XML file per model: one element per object, named after its model class (without "MIR"), with
 * its id, name, owner role and values; owned objects nested; links as {@code <link role="..." ref="ID"/>}
 * to objects in the same file; a content whose model was saved on its own refers to that file.
 */
public class MIRMixManager {
	private final File folder;
	private final Map<MIRContent, MIRModel> savedModels = new LinkedHashMap<MIRContent, MIRModel>();
	private final Map<MIRContent, File> savedFiles = new HashMap<MIRContent, File>();
	private final Set<String> usedNames = new HashSet<String>();

	public MIRMixManager(File outputFolder) {
		this.folder = outputFolder;
		usedNames.add("model.xml");
		usedNames.add("multimodel.xml");
	}

	public static File getModelFile(File dirOrFile) {
		return dirOrFile.isDirectory() ? new File(dirOrFile, "model.xml") : dirOrFile;
	}

	public static File getMultiModelFile(File dirOrFile) {
		return dirOrFile.isDirectory() ? new File(dirOrFile, "multimodel.xml") : dirOrFile;
	}

	/** Writes content.getModel() to its own file in the output folder (named after the content) and returns it. */
	public File savePartialModel(MIRContent content) throws MIRException {
		MIRModel model = content.getModel();
		if (model == null)
			throw new MIRException("The content '" + content.getName() + "' holds no model to save.");
		String base = !content.getName().isEmpty() ? content.getName() : !model.getName().isEmpty() ? model.getName() : "model";
		base = base.replaceAll("[^A-Za-z0-9._-]", "_");
		String name = base + ".xml";
		for (int n = 2; usedNames.contains(name.toLowerCase()); n++)
			name = base + "_" + n + ".xml";
		usedNames.add(name.toLowerCase());
		File file = new File(folder, name);
		save(model, file);
		savedModels.put(content, model);
		savedFiles.put(content, file);
		return file;
	}

	/** The models saved by savePartialModel, by content, in save order. */
	public Map<MIRContent, MIRModel> getSavedModels() {
		return Collections.unmodifiableMap(savedModels);
	}

	public File getSavedModelFile(MIRContent content) {
		return savedFiles.get(content);
	}

	public void save(MIRModel model, File file) throws MIRException {
		Set<MIRObject> inFile = new HashSet<MIRObject>();
		collect(model, inFile);
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		write(model, inFile, out, "");
		if (file.getAbsoluteFile().getParentFile() != null)
			file.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer w = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
			w.write(out.toString());
		} catch (IOException e) {
			throw new MIRException("Unable to write the model file " + file + ": " + e.getMessage(), e);
		}
	}

	private static void collect(MIRObject o, Set<MIRObject> into) {
		into.add(o);
		for (SortedSet<MIRObject> children : o.ownedByRole().values())
			for (MIRObject child : children)
				collect(child, into);
	}

	/** The simple name of the nearest model class, without "MIR" (a bridge's own subclass writes as its model class). */
	private static String elementName(MIRObject o) {
		Class<?> c = o.getClass();
		while (c.getSuperclass() != null && !"MITI.sdk".equals(c.getPackage().getName()))
			c = c.getSuperclass();
		String n = c.getSimpleName();
		return n.startsWith("MIR") ? n.substring(3) : n;
	}

	private void write(MIRObject o, Set<MIRObject> inFile, StringBuilder out, String indent) {
		String tag = elementName(o);
		out.append(indent).append('<').append(tag).append(" id=\"").append(o.getId()).append('"');
		Object name = o.values().get("Name");
		if (name != null)
			attr(out, "name", name.toString());
		if (o.owner() != null)
			attr(out, "role", o.ownerRole());
		StringBuilder body = new StringBuilder();
		String childIndent = indent + "  ";
		for (Map.Entry<String, Object> e : o.values().entrySet()) {
			String key = e.getKey();
			Object v = e.getValue();
			if (key.equals("Name") || v == null)
				continue;
			if (v instanceof MIRObject && inFile.contains(v)) {
				reference(body, childIndent, key, (MIRObject) v, inFile);
			} else {
				// an object kept outside the model (e.g. a parsed expression) is written as its text
				String text = v.toString();
				if (key.matches("[A-Za-z_][A-Za-z0-9_.-]*") && !key.equals("id") && !key.equals("name") && !key.equals("role")
						&& text.indexOf('\n') < 0 && text.length() <= 200)
					attr(out, key, text);
				else
					body.append(childIndent).append("<value name=\"").append(escape(key)).append("\">").append(escape(text, false)).append("</value>\n");
			}
		}
		for (Map.Entry<String, SortedSet<MIRObject>> e : o.linksByRole().entrySet())
			for (MIRObject target : e.getValue())
				reference(body, childIndent, e.getKey(), target, inFile);
		if (o instanceof MIRContent && savedFiles.containsKey(o))
			body.append(childIndent).append("<link role=\"Model\" file=\"").append(escape(savedFiles.get(o).getName())).append("\"/>\n");
		for (SortedSet<MIRObject> children : o.ownedByRole().values())
			for (MIRObject child : children)
				write(child, inFile, body, childIndent);
		if (body.length() == 0) {
			out.append("/>\n");
		} else {
			out.append(">\n").append(body).append(indent).append("</").append(tag).append(">\n");
		}
	}

	private static void reference(StringBuilder body, String indent, String role, MIRObject target, Set<MIRObject> inFile) {
		if (inFile.contains(target))
			body.append(indent).append("<link role=\"").append(escape(role)).append("\" ref=\"").append(target.getId()).append("\"/>\n");
	}

	private static void attr(StringBuilder out, String key, String value) {
		out.append(' ').append(key).append("=\"").append(escape(value)).append('"');
	}

	private static String escape(String s) {
		return escape(s, true);
	}

	/** XML escaping; line breaks and tabs are kept in element text and encoded in attributes. */
	private static String escape(String s, boolean attribute) {
		StringBuilder b = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '&': b.append("&amp;"); break;
			case '"': b.append("&quot;"); break;
			case '\n': b.append(attribute ? "&#10;" : "\n"); break;
			case '\r': b.append("&#13;"); break;
			case '\t': b.append(attribute ? "&#9;" : "\t"); break;
			default:
				if (c < 0x20)
					b.append(' ');
				else
					b.append(c);
			}
		}
		return b.toString();
	}
}
