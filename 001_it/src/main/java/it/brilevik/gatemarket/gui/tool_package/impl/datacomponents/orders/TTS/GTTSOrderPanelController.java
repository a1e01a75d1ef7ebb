package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TTS;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BaseOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderContext;




/**
 * Controller of the TTS order panel: the entry's own validities (no file names TTS's), the panel's
 * fields (peg, discretion, minimum volume, visibility, valid from) added to the order, the size and
 * displayed size checked before it is sent; a pegged order's price is cleared in the entry.
 */
public class GTTSOrderPanelController extends BaseOrderController implements CancelButtonListener {

    public GTTSOrderPanelController(String side, OrderContext context) {
        super(side, context);
    }

    @Override
    protected void initDefaults() {
        fieldNames = new String[] { "MinSize", "DisplayedSize", "ClearingFirm", "ExecInst", "PegMarketPlace", "PegOffset",
                "PegCapPrice", "DiscretionaryCondition", "DiscretionaryPegOffset", "MinimumVolumeCondition", "Visibility",
                "ValidFrom", "Customer", "Portfolio", "AutomaticRemoval" };
    }

    @Override
    protected void createPanel() {
        orderPanel = new TtsOrderPanel(side, this);
    }

    public void updateField(String fieldName, String value) {
        orderContext.setValue(fieldName, value);
    }

}
