package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.LSEG_DER;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BaseOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderContext;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.List;

import unnamed.OrderEntryController2;
import unnamed.OrderMessage;

/**
 * Controller of the LSEG derivatives order panel in the order entry: the account types of the derivatives market (those
 * its member order entry offers, the first the default), the order type the entry lays out, the entry's mode (1 once an
 * order is shown for a change), and the size fields locked while the order has no size.
 */
public class GLSEG_DEROrderPanelController extends BaseOrderController implements LsegDerPanelListener {

    private static final String[] ACCOUNT_TYPES = { "Agent Account", "House Trader" };

    private int type = OrderEntryController2.DEFAULT.intValue();

    private int entryMode;

    public GLSEG_DEROrderPanelController(String side, OrderContext context) {
        super(side, context);
    }

    @Override
    protected void initDefaults() {
        fieldNames = new String[] { "AutomaticRemoval", "Customer", "Portfolio", "MinSize", "DisplayedSize", "AccountType",
                "PositionEffect", "ClearingInstruction", "TraderID" };
    }

    @Override
    protected void createPanel() {
        orderPanel = new LsegDerOrderPanel(side, this);
    }

    @Override
    public List getPanels(int orderType) {
        type = orderType;
        return super.getPanels(orderType);
    }

    @Override
    public void setOrderMessage(OrderMessage order) {
        entryMode = 1;
        super.setOrderMessage(order);
    }

    @Override
    public void setInstrument(Instrument instrument, boolean reset) {
        if (reset) {
            entryMode = 0;
        }
        super.setInstrument(instrument, reset);
    }

    public Instrument getCurrentInstrument() {
        return orderContext.getCurrentInstrument();
    }

    public int getType() {
        return type;
    }

    public int getEntryMode() {
        return entryMode;
    }

    public String[] getAccountTypes() {
        return ACCOUNT_TYPES;
    }

    public String getDefaultAccountType() {
        return ACCOUNT_TYPES[0];
    }

    public boolean isSizeDisabled() {
        return !hasValue(orderContext.getValue("Size"));
    }

    public void setPanelVisible(boolean visible) {
        orderPanel.setVisible(visible);
    }
}
