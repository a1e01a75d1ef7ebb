package unnamed;

import it.brilevik.gatemarket.gui.util.GuiConstants;

/**
 * Labels of the customer and settlement fields that the order panels show, and the order fields
 * and codes that the proposals read.
 */
public final class CustomerFieldNames {

	public static final String TRADER_GROUP_LABEL = "Trader Group";
	public static final String TRADER_ID_LABEL = GuiConstants.TRADER_ID_LABEL;
	public static final String SETTLEMENT_ACCOUNT_LABEL = "Settlement Account";
	public static final String SETTLEMENT_VENUE_LABEL = "Settlement Venue";

	/** The field of an order's kind, and the kind of an interbank order. */
	public static final String ORDER_KIND_FIELD = "OrderKind";
	public static final String ORDER_KIND_IB = "IB";

	/** The customer types an order may carry, as the desk offers them. */
	public static final Object[] itemsCustomerType = GuiConstants.itemsCustomerType;

	private CustomerFieldNames() {
	}
}
