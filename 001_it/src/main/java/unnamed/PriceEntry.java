package unnamed;

/** A price as a cell shows it, with the order it belongs to (an own order's id; none for a price of the market). */
public class PriceEntry {

    private final String value;
    private final String orderId;

    public PriceEntry(String value, String orderId) {
        this.value = value;
        this.orderId = orderId;
    }

    public String getValue() {
        return value;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return value;
    }
}
