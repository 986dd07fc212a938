// Stand-in for the host's metadata model library (not available): a classifier (table, collection) of a store connection.
package MITI.sdk;

public class MIRConnectionClassifier extends MIRClassifier {
}
