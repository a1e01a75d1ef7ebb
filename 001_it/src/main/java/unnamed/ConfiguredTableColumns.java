package unnamed;

/**
 * The columns of a configured table, by identifier, in the order of its model.
 */
public final class ConfiguredTableColumns {
    public static final String COLOR = "Color";
    public static final String FIRST_CHECK = "First check";
    public static final String SECOND_CHECK = "Second check";
    public static final String FIRST_NUMBER = "First number";
    public static final String FIRST_HIDDEN = "First hidden";
    public static final String SECOND_NUMBER = "Second number";
    public static final String THIRD_NUMBER = "Third number";
    public static final String SECOND_HIDDEN = "Second hidden";

    static final String[] NAMES = { COLOR, FIRST_CHECK, SECOND_CHECK, FIRST_NUMBER, FIRST_HIDDEN, SECOND_NUMBER,
            THIRD_NUMBER, SECOND_HIDDEN };

    private ConfiguredTableColumns() {
    }
}
