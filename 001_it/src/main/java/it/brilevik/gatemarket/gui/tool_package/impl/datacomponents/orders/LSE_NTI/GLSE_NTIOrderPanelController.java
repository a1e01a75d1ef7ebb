package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.LSE_NTI;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BaseOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderContext;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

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
    public synchronized JComponent getComponent() {
        return orderPanel;
    }

    @Override
    public Object[] getTimeInForceValues(String size) {
        return timeInForces;
    }

    @Override
    public void handleFieldChange(int param, String fieldName, String value) {
    }

    @Override
    public boolean updateDisplaySizeState(String size, int param) {
        orderPanel.setFieldEnabled("DisplayedSize", hasValue(size));
        return false;
    }

    @Override
    public Map buildOrderFields(Instrument instrument, Map orderFields, int type, String market) {
        return orderPanel.buildOrderFields(instrument, orderFields);
    }

    @Override
    public void setOrderMessage(OrderMessage order) {
        showOrderFields(orderPanel, order);
    }

    @Override
    public void setInstrument(Instrument instrument, boolean reset) {
        this.instrument = instrument;
        orderPanel.setInstrument(instrument, reset);
    }

    @Override
    public boolean validateFields(Map orderFields, Instrument instrument, StringBuffer errMsg) {
        return validateSizes(orderPanel, orderFields, errMsg);
    }

    @Override
    public void setCustomerCodes(List customerCodes) {
        orderPanel.setCustomerCodes(customerCodes);
    }

    public boolean needsOrderTypeConversion() {
        return orderContext.usesAlternateOrderTypes();
    }
}
