// Stand-in for the host's metadata model library (not available): the answer (value) of a report prompt.
package MITI.sdk;

public class MIRPromptAnswer extends MIRStructuralFeature {
}
