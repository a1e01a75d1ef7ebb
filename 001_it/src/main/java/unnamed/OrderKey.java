package unnamed;

/**
 * Where an order of the orders list stands in the bulletin board's book: the row (the instrument code) and the level
 * column (Bid#n or Ask#n).
 */
public class OrderKey {

    public final Object rowKey;
    public final String colKey;

    public OrderKey(Object rowKey, String colKey) {
        this.rowKey = rowKey;
        this.colKey = colKey;
    }
}
