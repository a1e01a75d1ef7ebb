/*
 * Reacts to the four user-settings callbacks. OK and Apply queue the watcher's adjustSubscription
 * task on the AWT event thread and then clear the table selection, while Cancel and Try only clear
 * it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.EventQueue;

import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

class TableActionHandler implements UserSettingsListener {

	final PriceInfoWatcher outer;

	TableActionHandler(PriceInfoWatcher priceInfoWatcher) {
        super();
        outer = priceInfoWatcher;
    }

    public void onOk(String in_description, Object in_value) {
        acceptAndClear();
    }

    public void onCancel(String in_description, Object in_value) { 
        clearTableSelection();
    }

    private void acceptAndClear() {
        // invokeLater defers the subscription change until after the current event, so the
        // selection is already cleared when that task runs.
        EventQueue.invokeLater(outer.adjustSubscription);
        clearTableSelection();
    }

    public void onTry(String in_description, Object in_value) {
    	clearTableSelection();
    }

    public void onApply(String in_description, Object in_value) {
        acceptAndClear();
    }

    private void clearTableSelection() {
    	// When the watcher has no split table, nothing is cleared.
    	SplitTable table = outer.getSplitTable();
        if(table != null) {
            table.clearSelection();
        }
    }

}
