// Stand-in for the host program's command line: loads a bridge interface class and runs one operation (the host is not available).
package MITI.host;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.Arrays;

/**
 * java MITI.host.BridgeRunner InterfaceClass parameters|test|run|browse bridgeDir outputFolder [Name=Value ...] [-debug]
 * Results go to standard output, log lines to standard error. Exit code: 0 done, 1 error, 2 test answered false.
 */
public class BridgeRunner {

	public static void main(String[] args) throws Exception {
		if (Arrays.asList(args).contains("-debug")) {
			MIRLogger.setDebug(true);
			args = Arrays.stream(args).filter(arg -> !arg.equals("-debug")).toArray(String[]::new);
		}
		if (args.length < 4 || !Arrays.asList("parameters", "test", "run", "browse").contains(args[1])) {
			System.err.println("usage: BridgeRunner <InterfaceClass> <parameters|test|run|browse> <bridgeDir> <outputFolder> [Name=Value ...] [-debug]");
			System.exit(1);
		}
		MimbOptions options = new MimbOptions();
		for (int i = 4; i < args.length; i++) {
			int equals = args[i].indexOf('=');
			if (equals < 1) {
				System.err.println("ERROR: option '" + args[i] + "' is not Name=Value");
				System.exit(1);
			}
			options.setOptionValue(args[i].substring(0, equals), args[i].substring(equals + 1));
		}
		try {
			System.exit(run(args[0], args[1], new File(args[2]), new File(args[3]), options));
		} catch (MIRException e) {
			System.err.println("ERROR: " + e.getMessage());
			if (MIRLogger.isDebug() && e.getCause() != null)
				e.getCause().printStackTrace();
			System.exit(1);
		}
	}

	private static int run(String interfaceClass, String operation, File bridgeDir, File output, MimbOptions options)
			throws MIRException {
		BridgeInterface bridge;
		try {
			bridge = (BridgeInterface) Class.forName(interfaceClass).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new MIRException("Unable to create the bridge interface " + interfaceClass + ": " + e, e);
		}
		String name = bridge.getClass().getName();
		BridgeEnvironment environment = new BridgeEnvironment(bridgeDir);
		MIRLogger logger = MIRLogger.getLogger();
		switch (operation) {
		case "parameters":
			System.out.println("Bridge: " + bridge.getSpecification(name));
			for (Parameter parameter : bridge.getParameters())
				System.out.println("  " + parameter.getId() + "  " + (parameter.isRequired() ? "required" : "optional")
						+ (parameter.getType() == null ? "" : "  " + parameter.getType())
						+ (parameter.getExtensions() == null ? "" : "  files *." + String.join(", *.", parameter.getExtensions()))
						+ "  default: \"" + parameter.getDefaultValue() + "\"");
			return 0;
		case "test":
			boolean answer = bridge.test(name, options, environment, logger);
			Boolean bridgeAnswer = JavaBridgeExec.getLastTestResult();
			boolean result = bridgeAnswer != null ? bridgeAnswer : answer;
			System.out.println("Test result: " + result);
			return result ? 0 : 2;
		case "run":
			output.mkdirs();
			bridge.run(name, output, options, environment, logger);
			System.out.println("Model file: " + JavaBridgeExec.getLastModelFile());
			if (JavaBridgeExec.getLastChecksum() != null)
				System.out.println("Checksum: " + JavaBridgeExec.getLastChecksum());
			return 0;
		default:
			output.mkdirs();
			if (!bridge.browse(name, output, "", options, environment, logger))
				System.out.println("Browse result: this bridge does not offer browsing");
			else if (JavaBridgeExec.getLastBrowseFile() == null)
				System.out.println("Browse result: none (the bridge returned nothing)");
			else
				System.out.println("Browse result: " + JavaBridgeExec.getLastBrowseFile());
			return 0;
		}
	}
}
