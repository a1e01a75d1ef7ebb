package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.event.ListDataListener;

/**
 * A listener of the strategy class list that is also told when the status of the subscription
 * feeding the list changes (CONNECTION_UP, CONNECTION_WARNING, or down).
 */
interface ClassListener extends ListDataListener {

    void subscrStatusChanged(String status);
}
