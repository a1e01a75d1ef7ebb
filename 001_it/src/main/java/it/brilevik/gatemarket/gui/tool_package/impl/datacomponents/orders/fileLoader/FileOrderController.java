package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.CloseableWindow;
import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.OrderEntryController2;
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
            _parentContainer,
            _tableFamily,
            _instanceId,
            _readOnly,
            _multiframe);
        
        this.dialog = dialog;
    }

}
