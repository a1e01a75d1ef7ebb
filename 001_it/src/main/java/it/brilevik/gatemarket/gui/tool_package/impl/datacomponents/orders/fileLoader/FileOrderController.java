package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.CloseableWindow;
import it.brilevik.gatemarket.util.ToolIdentifier;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

import unnamed.ControllerListener;
import unnamed.OrderEntryController2;
import unnamed.OrderMessage;
import unnamed.OrderPanelController;
import unnamed.SessionChannel;

/**
 * Order entry controller bound to a file order dialog.
 */
class FileOrderController extends OrderEntryController2
{
    final FileOrderDialog dialog;

    FileOrderController(
        FileOrderDialog dialog,
        String _dataComponentType,
        SessionChannel sessionChannel,
        ToolIdentifier _toolIdentifier,
        String _tableName,
        int ordType,
        String _keya,
        String _keyb,
        CloseableWindow _parentContainer,
        String _tableFamily,
        String _instanceId,
        boolean _readOnly,
        int _multiframe)
    {
        // Every argument except the dialog passes unchanged to OrderEntryController2, in the same
        // order. The dialog is assigned only after the superclass constructor returns.
        super(
            _dataComponentType,
            sessionChannel,
            _toolIdentifier,
            _tableName,
            ordType,
            _keya,
            _keyb,
            (ControllerListener) _parentContainer,
            _tableFamily,
            _instanceId,
            _readOnly,
            _multiframe);
        
        this.dialog = dialog;
    }

    private Instrument rowInstrument;
    private OrderMessage order;
    private ToolIdentifier requestUnit;

    /** The orders are the file's rows: each goes out as given, with no confirmation asked. */
    void setByFile() {
        setPanelVisible(false);
    }

    void loadInstrument(Instrument instrument, Map extraInfo) {
        rowInstrument = instrument;
    }

    void setOrderMessage(OrderMessage order) {
        this.order = order;
    }

    /** The unit of the row, which the order's answer comes back with. */
    void setUnit(ToolIdentifier unit) {
        requestUnit = unit;
    }

    /** Enters the row's order as a buy (the dialog's call for a row of side B). */
    public void setReadOnly(boolean traced) {
        enter("1");
    }

    /** Enters the row's order as a sell (the dialog's call for a row of side S). */
    public void setActive(boolean traced) {
        enter("0");
    }

    private void enter(String sideCode) {
        listener.send(this, OrderPanelController.orderRequest("Submit.TS.CreateOrder", requestUnit, rowInstrument, order, sideCode));
    }

}
