/*
 * Controls the BV order panel: createPanel builds a GBVOrderPanel and getComponent returns it,
 * while the other overrides do nothing or return fixed results.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BV;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BaseOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderContext;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import unnamed.OrderMessage;

public class GBVOrderPanelController extends BaseOrderController {

    public GBVOrderPanelController(String strSiglaMercato, OrderContext ordC) {
        super(strSiglaMercato, ordC);

    }

    @Override
    protected void initDefaults() {

    }

    @Override
    protected void createPanel() {
        // The inherited side value is passed as the panel's constructor argument.
        orderPanel = new GBVOrderPanel(side);
    }

    @Override
    public synchronized JComponent getComponent() {
        return orderPanel;
    }

    @Override
    public boolean updateDisplaySizeState(String value, int orderSide) {
        return false;
    }

    @Override
    public void setCustomerCodes(List customerCodes) {

    }

    @Override
    public Object[] getTimeInForceValues(String mercato) {
        // Returns an empty array rather than null, so callers get no time-in-force choices;
        // validateFields and updateDisplaySizeState always return false.
        return new Object[0];
    }

    @Override
    public Map buildOrderFields(Instrument strum, Map orderFields, int side, String mercato) {
        return null;
    }

    @Override
    public void handleFieldChange(int side, String fieldName, String value) {

    }

    @Override
    public boolean validateFields(Map orderFields, Instrument i, StringBuffer errMsg) {
        return false;
    }

    @Override
    public void setInstrument(Instrument i, boolean clear) {

    }

    @Override
    public void setOrderMessage(OrderMessage injectedMsg) {

    }
}
