// Stand-in for the host's metadata model library (not available): an entry of a directory structure (a folder or a content).
package MITI.sdk;

public class MIRFolderContent extends MIRElement {
}
