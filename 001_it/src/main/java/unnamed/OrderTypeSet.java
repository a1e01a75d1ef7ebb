package unnamed;

import it.brilevik.gatemarket.util.Market;

import java.util.ArrayList;

/**
 * The order types a filter row of a market may still take, in the order they are offered; an order
 * type leaves the set once the market's rows use it up.
 */
public class OrderTypeSet extends ArrayList {

    public OrderTypeSet(Market market) {
        for (int i = 0; i < UiUtils.ORDER_TYPES.length; i++) {
            add(UiUtils.ORDER_TYPES[i]);
        }
    }
}
