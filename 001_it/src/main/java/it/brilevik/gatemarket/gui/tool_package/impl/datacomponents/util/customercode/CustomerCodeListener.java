package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode;

import java.util.List;

/**
 * A window or panel that offers the user's customer codes (order entry lists, the Customer Code
 * filter) and is told by {@link CustomerCodeRegistry} when the list changes.
 */
public interface CustomerCodeListener {

    /** The user's customer codes after a change, in their order. */
    void onCustomerCodesChanged(List codes);
}
