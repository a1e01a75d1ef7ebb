package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry;

/**
 * Told by a member order entry when its window closes and when its data components go.
 */
public interface OrderEntryListener {

    void onOrderEntryClosed(GOrderEntryController gOrderEntryController);

    void removeOrdersEntryComponents(GOrderEntryController gOrderEntryController);
}
