package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.BasketRecord;

/**
 * Receives the updated basket records, delivered together as one array.
 */
public interface BasketRecordsListener {
    void onRecordsUpdated(BasketRecord[] records);
}
