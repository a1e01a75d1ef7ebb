package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BIT_NTI;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BaseOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderContext;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import unnamed.LifeTimeType;
import unnamed.OrderMessage;

/**
 * Controller of the BIT/NTI order panel: the market's validities (those the trading defaults offer for
 * BIT_NTI), its fields added to the order and checked before it is sent; the panel asks it the market,
 * whether the order types go mapped and whether the order is a new one (a changed order keeps its
 * trader group).
 */
public class GBIT_NTIOrderPanelController extends BaseOrderController implements CancelButtonListener {

    protected LifeTimeType[] timeInForceItems;

    protected BitNtiOrderPanel panel;

    private int editMode;

    public GBIT_NTIOrderPanelController(String side, OrderContext context) {
        super(side, context);
    }

    @Override
    protected void initDefaults() {
        fieldNames = new String[] { "AutomaticRemoval", "Customer", "Portfolio", "DisplayedSize", "AccountType", "Account",
                "OrderSource", OrderMessage.ANONYMITY, "TraderGroup", "TraderID" };
        String[] codes = { "DAY", "GTC", "OPG", "IOC", "FOK", "GTD", "GTT", "ATC", "GFA", "CPX" };
        timeInForceItems = new LifeTimeType[codes.length];
        for (int i = 0; i < codes.length; i++) {
            timeInForceItems[i] = LifeTimeType.fromCode(codes[i]);
        }
    }

    @Override
    protected void createPanel() {
        panel = new BitNtiOrderPanel(side, this);
        orderPanel = panel;
    }

    @Override
    public synchronized JComponent getComponent() {
        return panel;
    }

    @Override
    public Object[] getTimeInForceValues(String size) {
        return timeInForceItems;
    }

    @Override
    public void handleFieldChange(int param, String fieldName, String value) {
    }

    /** The displayed size is for an order with a size only. */
    @Override
    public boolean updateDisplaySizeState(String size, int param) {
        panel.setFieldEnabled("DisplayedSize", hasValue(size));
        return false;
    }

    @Override
    public Map buildOrderFields(Instrument instrument, Map orderFields, int type, String market) {
        return panel.buildOrderFields(instrument, orderFields);
    }

    /** An order's fields shown for a change of it. */
    @Override
    public void setOrderMessage(OrderMessage order) {
        editMode = 1;
        showOrderFields(panel, order);
    }

    @Override
    public void setInstrument(Instrument instrument, boolean reset) {
        this.instrument = instrument;
        if (reset) {
            editMode = 0;
        }
        panel.setInstrument(instrument, reset);
    }

    /** The size, and a displayed size below it. */
    @Override
    public boolean validateFields(Map orderFields, Instrument instrument, StringBuffer errMsg) {
        return validateSizes(panel, orderFields, errMsg);
    }

    @Override
    public void setCustomerCodes(List customerCodes) {
        panel.setCustomerCodes(customerCodes);
    }

    public boolean usesMappedTypes() {
        return orderContext.usesAlternateOrderTypes();
    }

    public int getEditMode() {
        return editMode;
    }
}
