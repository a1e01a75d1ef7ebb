package unnamed;

/**
 * The separators of the book viewer's saved window data. A record is "key=value;" entries
 * (ENTRY_SEPARATOR, KEY_VALUE_SEPARATOR); its global settings are "name=value;" pairs inside the
 * data value (VALUE_START, VALUE_END), a list such as a font's family, style and size is split by
 * FIELD_SEPARATOR, and a table's settings follow its name and FIELD_SEPARATOR up to TABLE_END,
 * which adds nothing, so the settings read back are those written.
 */
public final class UiConstants {

    public static final char ENTRY_SEPARATOR = Constants.ENTRY_SEPARATOR;

    public static final char KEY_VALUE_SEPARATOR = Constants.KEY_VALUE_SEPARATOR;

    public static final char VALUE_START = Constants.VALUE_SEPARATOR;

    public static final char VALUE_END = Constants.PROPERTY_SEPARATOR;

    public static final char FIELD_SEPARATOR = Constants.LIST_SEPARATOR;

    public static final String TABLE_END = "";

    private UiConstants() {
    }
}
