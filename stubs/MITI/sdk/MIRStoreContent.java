// Stand-in for the host's metadata model library (not available): a content holding a store model.
package MITI.sdk;

public class MIRStoreContent extends MIRContent {
}
