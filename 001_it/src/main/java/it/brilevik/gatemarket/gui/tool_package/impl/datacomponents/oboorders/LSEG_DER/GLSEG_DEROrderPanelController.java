package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.LSEG_DER;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.MarketOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.OboOrderView;

/**
 * The derivatives markets' part of the member order entry: its panel takes the account types
 * from here.
 */
public class GLSEG_DEROrderPanelController extends MarketOrderController implements CancelButtonListener {

    private static final String[] ACCOUNT_TYPES = new String[] { "Agent Account" };

    public GLSEG_DEROrderPanelController(String side, OboOrderView view) {
        super(side, view);
    }

    @Override
    protected void createOrderPanel() {
        orderPanel = new DictionaryListener(side, this);
    }

    public String[] getAccountTypes() {
        return ACCOUNT_TYPES;
    }

    public String getDefaultAccountType() {
        return getAccountTypes()[0];
    }
}
