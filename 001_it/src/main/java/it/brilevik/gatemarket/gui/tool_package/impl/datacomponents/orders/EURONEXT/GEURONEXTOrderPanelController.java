package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EURONEXT;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BaseOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderContext;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import unnamed.OrderMessage;

/**
 * Controller of the Euronext order form: the entry's own validities (no file names Euronext's), the
 * form's fields added to the order, the size and displayed size checked before it is sent; a price
 * entered or cleared changes the order types the form offers.
 */
public class GEURONEXTOrderPanelController extends BaseOrderController implements DictionaryListener {

    public GEURONEXTOrderPanelController(String side, OrderContext context) {
        super(side, context);
    }

    @Override
    protected void initDefaults() {
        fieldNames = new String[] { "MinSize", "DisplayedSize", "AccountType", "TraderID", "PositionEffect",
                "ClearingOperationMode", "TechnicalOrdType", "ClearingFirm", "ConfIndicator", "ProcInPreOpening", "Customer",
                "Portfolio", "Account", "AutomaticRemoval" };
    }

    @Override
    protected void createPanel() {
        orderPanel = new EuronextOrderForm(side, this);
    }

    @Override
    public synchronized JComponent getComponent() {
        return orderPanel;
    }

    @Override
    public Object[] getTimeInForceValues(String size) {
        return null;
    }

    /** The price: the order types offered with a price or without. */
    @Override
    public void handleFieldChange(int side, String fieldName, String value) {
        if ("Price".equals(fieldName)) {
            ((EuronextOrderForm) orderPanel).updateOrderTypeModel(side, value);
        }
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
}
