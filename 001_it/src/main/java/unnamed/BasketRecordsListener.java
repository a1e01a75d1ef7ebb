/*
 * Callback that receives the full array of basket records after an update.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.Basket;

public interface BasketRecordsListener {
    void onRecordsUpdated(Basket[] records);
}
