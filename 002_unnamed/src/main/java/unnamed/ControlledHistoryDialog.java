package unnamed;

import java.awt.Frame;

class ControlledHistoryDialog extends TransactionHistoryDialog2
{
    /**
     * The controller is set after super(), while the superclass constructor already shows the
     * dialog; it is non-modal, so that call returns straight away.
     */
    ControlledHistoryDialog(TransactionHistoryController2 controller, Frame poFR, String trxID, String evtSeqNum, TableDescriptor[] columnConfig, String tableModelId)
    {
        super(poFR,trxID,evtSeqNum, columnConfig, tableModelId);
        this.controller = controller;
    }


    @Override
    public void dispose()
    {
        // Tells the controller first so it can record the size while the dialog still exists.
        controller.destroy();
        super.dispose();
    }

    final TransactionHistoryController2 controller;
}
