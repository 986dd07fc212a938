// Stand-in for the host's metadata model library (not available): a database schema.
package MITI.sdk;

public class MIRDatabaseSchema extends MIRDataPackage {
}
