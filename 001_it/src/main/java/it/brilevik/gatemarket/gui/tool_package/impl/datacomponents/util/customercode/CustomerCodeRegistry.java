package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.StoredCodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's customer codes, kept in the user's settings: loaded when the trading tool starts,
 * edited in the {@link CustomerCodeDialog}; the order entry panels and the Customer Code filters
 * read them here and hear of each change as {@link CustomerCodeListener}s.
 */
public final class CustomerCodeRegistry {

    static final StoredCodeList CODES = new StoredCodeList("CUSTOMER_CODES") {
        protected void notifyListener(Object listener, List codes) {
            ((CustomerCodeListener) listener).onCustomerCodesChanged(codes);
        }
    };

    private CustomerCodeRegistry() {
    }

    public static void load() {
        CODES.load();
    }

    public static ArrayList getCustomerCodes() {
        return CODES.getCodes();
    }

    public static void addListener(CustomerCodeListener listener) {
        CODES.addListener(listener);
    }

    public static void removeListener(CustomerCodeListener listener) {
        CODES.removeListener(listener);
    }
}
