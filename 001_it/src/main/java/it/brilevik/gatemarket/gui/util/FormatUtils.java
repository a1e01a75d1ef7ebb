package it.brilevik.gatemarket.gui.util;

/**
 * How the price info tool names the fields of the viewing classes the server describes: a field
 * is keyed by its name, as the table descriptors name their columns, and a class's operation type
 * is shown by its number.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    /** The column key of a field of a viewing class: its name without surrounding blanks. */
    public static String toFieldKey(String field) {
        return field == null ? null : field.trim();
    }

    /** The name of a viewing class's operation type (ViewingClassOperationType) in the log. */
    public static String operationTypeName(int operationType) {
        return String.valueOf(operationType);
    }
}
