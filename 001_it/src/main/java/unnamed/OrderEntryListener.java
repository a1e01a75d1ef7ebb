package unnamed;

import java.util.Map;

/**
 * Told the values an order entry receives for its order (e.g. the control price, "ControlPrice").
 */
public interface OrderEntryListener {

	void updateOrderValues(Map orderMap);
}
