package unnamed;

import java.awt.Dimension;

/**
 * The sizes the order entry panels give their components.
 */
public class UiSizes {

    /** Text fields: prices, sizes, codes and references. */
    public static final Dimension FIELD_SIZE = new Dimension(100, 20);

    /** The trigger price field, as wide as the order's price field. */
    public static final Dimension PRICE_FIELD_SIZE = FIELD_SIZE;

    /** Combo boxes; popups under a field open this far below it. */
    public static final Dimension dimLT = new Dimension(100, 20);

    /** Numeric spinners (the field with its arrow buttons). */
    public static final Dimension SPINNER_SIZE = new Dimension(100, 20);

    /** The arrow buttons of the cross order header's spinners. */
    public static final Dimension SPINNER_BUTTON_SIZE = new Dimension(16, 10);

    /** The cross trade panels' fields and combos. */
    public static final Dimension FIELD_DIMENSION = FIELD_SIZE;

    /** The cross trade panel's order references (ten characters). */
    public static final Dimension REFERENCE_FIELD_SIZE = new Dimension(90, 20);

    public static final Dimension LABEL_SIZE = new Dimension(80, 20);

    /** The order detail area. */
    public static final Dimension DETAIL_SIZE = new Dimension(300, 60);

    /** Note fields, spanning several columns. */
    public static final Dimension NOTE_SIZE = new Dimension(300, 20);

    private UiSizes() {
    }
}
