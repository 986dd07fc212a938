/*
 * When the shared isTruncateMode switch is set, parseEntityName trims whitespace from around
 * non-null entity names; otherwise names pass through unchanged.
 */
package MITI.bridges.apache.hive.metastore.objects;

public class ImportObject {
    public static boolean isTruncateMode = false;

    protected String parseEntityName(String entityName) {
        if (!isTruncateMode)
            return entityName;
        if (entityName != null) {
            entityName = entityName.trim();
        }
        return entityName;
    }
}
