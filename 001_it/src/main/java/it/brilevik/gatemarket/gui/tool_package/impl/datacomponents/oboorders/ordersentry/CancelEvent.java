/*
 * Callback pair that receives the order entry controller, one call for opening and one for
 * cancelling.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry;

public interface CancelEvent {

    public abstract void onOpen(GOrderEntryController gOrderEntryController);

    public abstract void onCancel(GOrderEntryController gOrderEntryController);
}
