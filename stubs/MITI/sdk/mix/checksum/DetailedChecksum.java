// Stand-in for the host's metadata model library (not available): a checksum over a model's whole content.
package MITI.sdk.mix.checksum;

import MITI.sdk.MIRDate;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;

/**
 * SHA-256 (hex) over the model's objects in tree order: each object's path (owner role and index,
 * never the ids), its model class, its values (sorted by key; dates are left out, they change
 * from run to run) and its links, given as the path of the linked object.
 */
public class DetailedChecksum extends MixChecksum {

	public MixChecksum compute(MIRModel model) {
		Map<MIRObject, String> paths = new HashMap<MIRObject, String>();
		assignPaths(model, "", paths);
		StringBuilder text = new StringBuilder();
		describe(model, paths, text);
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b & 0xff));
			value = hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		return this;
	}

	private static void assignPaths(MIRObject o, String path, Map<MIRObject, String> paths) {
		paths.put(o, path);
		for (Map.Entry<String, SortedSet<MIRObject>> e : new TreeMap<String, SortedSet<MIRObject>>(o.ownedByRole()).entrySet()) {
			int i = 0;
			for (MIRObject child : e.getValue())
				assignPaths(child, path + "/" + e.getKey() + "[" + i++ + "]", paths);
		}
	}

	private static String ref(MIRObject target, Map<MIRObject, String> paths) {
		String path = paths.get(target);
		if (path != null)
			return path;
		// outside the model: by kind and name
		return "external:" + target.getClass().getSimpleName() + ":" + target.getName();
	}

	private static void describe(MIRObject o, Map<MIRObject, String> paths, StringBuilder text) {
		text.append(paths.get(o)).append(' ').append(o.getClass().getSimpleName()).append('\n');
		for (Map.Entry<String, Object> e : new TreeMap<String, Object>(o.values()).entrySet()) {
			Object v = e.getValue();
			if (v == null || v instanceof MIRDate)
				continue;
			text.append("  ").append(e.getKey()).append('=')
					.append(v instanceof MIRObject ? ref((MIRObject) v, paths) : v.toString().replace("\n", "\\n")).append('\n');
		}
		for (Map.Entry<String, SortedSet<MIRObject>> e : new TreeMap<String, SortedSet<MIRObject>>(o.linksByRole()).entrySet())
			for (MIRObject target : e.getValue())
				text.append("  -> ").append(e.getKey()).append(' ').append(ref(target, paths)).append('\n');
		for (Map.Entry<String, SortedSet<MIRObject>> e : new TreeMap<String, SortedSet<MIRObject>>(o.ownedByRole()).entrySet())
			for (MIRObject child : e.getValue())
				describe(child, paths, text);
	}
}
