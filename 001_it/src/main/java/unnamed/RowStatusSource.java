/*
 * Looks up instrument or subscription status strings for a given row key, column key and table.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

public interface RowStatusSource {
	String getInstrumentStatusByRow(Object rowKey, Object columnKey, GTable target);
	String getSubscriptionStatusByField(Object rowKey, Object columnKey, GTable target);
}
