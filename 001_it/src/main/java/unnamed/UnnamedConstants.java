package unnamed;

/**
 * The separators of the transaction reporting texts ("Key=Value;Key=Value;"); a list value (the
 * servers of a ServerList) is split at the desk's field type separator, as Constants loads it.
 */
public class UnnamedConstants {
    public static final char FIELD_SEPARATOR = ';';
    public static final char KEY_VALUE_SEPARATOR = '=';
    public static final char LIST_SEPARATOR = Constants.fieldTypeSeparator;
}
