package unnamed;

import java.math.BigDecimal;

/**
 * A price of a book level as the book table holds it: the text the server sent, shown with the
 * instrument's number of decimals; an empty level (no size) keeps its price but shows none.
 */
public class PriceValue {

    private final String value;

    private final int numberOfDecimals;

    private boolean initializing;

    private boolean empty;

    public PriceValue(boolean initializing, String value, int numberOfDecimals) {
        this.initializing = initializing;
        this.value = value;
        this.numberOfDecimals = numberOfDecimals;
    }

    /** The price as the server sent it. */
    public String getValue() {
        return value;
    }

    /** Whether the price came with the book's first data rather than as a change. */
    public void setInitializing(boolean initializing) {
        this.initializing = initializing;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }

    /** The kind of a bond price: 1 clean, 2 dirty, 0 a plain price. No file says which book prices are clean or dirty, so every one is plain. */
    public int getPriceType() {
        return 0;
    }

    /** The price with the instrument's decimals; nothing for an empty level or a price that is no number. */
    @Override
    public String toString() {
        if (empty || value == null || numberOfDecimals < 0) {
            return empty || value == null ? "" : value;
        }
        if (value.trim().length() == 0) {
            return "";
        }
        try {
            return new BigDecimal(value.trim()).setScale(numberOfDecimals, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return value;
        }
    }
}
