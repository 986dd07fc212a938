// Stand-in for the host's ETL bridge library: finds the parameters (e.g. #Region#) used in design texts.
package MITI.EtlBridgeLib.parameterProcessor;

import java.util.List;

public interface MIRParameterFinder {

	/** The parameters found in the text, in order of appearance (repeats included). */
	List<String> findParameters(String text);
}
