// Stand-in for the host program's interface of a bridge plug-in's entry class (the host is not available).
package MITI.bridges.javabridgeinterface;

import MITI.MIRException;
import MITI.util.log.MIRLogger;

import java.io.File;

/** What the host calls on a bridge's *Interface class; the runner MITI.host.BridgeRunner drives it. */
public interface BridgeInterface {
	Parameters getParameters() throws MIRException;

	BridgeSpecification getSpecification(String specificationName) throws MIRException;

	ClassPath configureClassPath(MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException;

	/** Imports into the given output folder (or model file). */
	boolean run(String specificationName, File output, MimbOptions options, BridgeEnvironment environment,
			MIRLogger logger) throws MIRException;

	boolean test(String specificationName, MimbOptions options, BridgeEnvironment environment, MIRLogger logger)
			throws MIRException;

	boolean browse(String specificationName, File output, String parentId, MimbOptions options,
			BridgeEnvironment environment, MIRLogger logger) throws MIRException;
}
