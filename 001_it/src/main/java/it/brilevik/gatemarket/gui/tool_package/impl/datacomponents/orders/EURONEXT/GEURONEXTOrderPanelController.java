package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EURONEXT;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BaseOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderContext;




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

    /** The price: the order types offered with a price or without. */
    @Override
    public void handleFieldChange(int side, String fieldName, String value) {
        if ("Price".equals(fieldName)) {
            ((EuronextOrderForm) orderPanel).updateOrderTypeModel(side, value);
        }
    }

}
