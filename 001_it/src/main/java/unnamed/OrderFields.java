package unnamed;

/**
 * Names of the order fields the order entries read and write beside those of OrderMessage.
 */
public final class OrderFields {

    /** How the order is priced: at any price (W) or as a market order. */
    public static final String PRICE_CONDITION = "PriceCondition";

    private OrderFields() {
    }
}
