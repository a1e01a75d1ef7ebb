package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.CodeListDialog;

/** The customer code setup of the trading tool: edits the codes of {@link CustomerCodeRegistry}. */
public class CustomerCodeDialog extends CodeListDialog {

    public CustomerCodeDialog() {
        super(CustomerCodeRegistry.CODES, "TXT_CUSTOMER_CODE_SET_UP");
    }
}
