package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.LSE_NTI;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BaseOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderContext;



import unnamed.LifeTimeType;
import unnamed.OrderMessage;

/**
 * Controller of the LSE/NTI order panel: the validities the trading defaults give LSE_NTI, the
 * panel's fields added to the order, the size and displayed size checked before it is sent.
 */
public class GLSE_NTIOrderPanelController extends BaseOrderController implements PanelListener {

    private LifeTimeType[] timeInForces;

    public GLSE_NTIOrderPanelController(String side, OrderContext context) {
        super(side, context);
    }

    @Override
    protected void initDefaults() {
        fieldNames = new String[] { "AutomaticRemoval", "Customer", "Portfolio", "DisplayedSize", "AccountType", "Account",
                OrderMessage.ANONYMITY, "TraderID" };
        String[] codes = { "DAY", "OPG", "IOC", "FOK", "GTD", "ATC", "GTT", "GFX", "GFA" };
        timeInForces = new LifeTimeType[codes.length];
        for (int i = 0; i < codes.length; i++) {
            timeInForces[i] = LifeTimeType.fromCode(codes[i]);
        }
    }

    @Override
    protected void createPanel() {
        orderPanel = new LseNtiOrderPanel(side, this);
    }

    @Override
    public Object[] getTimeInForceValues(String size) {
        return timeInForces;
    }


    public boolean needsOrderTypeConversion() {
        return orderContext.usesAlternateOrderTypes();
    }
}
