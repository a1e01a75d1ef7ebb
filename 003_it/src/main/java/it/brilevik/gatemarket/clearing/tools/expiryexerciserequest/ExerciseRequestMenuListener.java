/*
 * Turns the first selected row of the expiry exercise table into an ExceptionExerciseRequest
 * message and posts it on the EventBus when the popup menu item is chosen. Row values are read
 * with the same keys the panel's loadData stores, and the quantities are re-serialised through
 * Long before being copied into the message.
 */
package it.brilevik.gatemarket.clearing.tools.expiryexerciserequest;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import unnamed.EventBus;
import unnamed.ExerciseRequest;

class ExerciseRequestMenuListener implements ActionListener
{
    final ExpiryExerciseRequestPanel panel;
    ExerciseRequestMenuListener(ExpiryExerciseRequestPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Collect selected(s)
        int[] selectedRows = panel.myGTable.getSelectedRows();
        Map oldSelectedRow = null;
        KeyedTableModel model = (KeyedTableModel) panel.myGTable.getModel();
        // Only the first selected row is used, and at least one row must be selected; the popup
        // enables this item only when exactly one row is selected. The view index is mapped to a
        // model index so that a sorted or filtered view still reads the right row.
        oldSelectedRow = model.getRow( panel.myGTable.getRowController().toModelRow(selectedRows[0]));

        String abiCode = (String)oldSelectedRow.get("AbiCode");
        // MarketId holds the value loadData resolved from the incoming market id, not the raw
        // market id.
        String marketId = (String)oldSelectedRow.get("MarketId");
        String accountType = (String)oldSelectedRow.get("AccountType");
        String isinCode = (String)oldSelectedRow.get("ISINCode");
        String subAccount = (String)oldSelectedRow.get("SubAccount");
        String itmOtm = (String)oldSelectedRow.get("InOutTheMoney");
        String proposedQuantity = (String)oldSelectedRow.get("ProposedQuantity");
        // Parsing and printing again normalises the text, so "007" becomes "7"; a null or
        // non-numeric value throws NumberFormatException and nothing is posted.
        proposedQuantity = Long.toString(Long.parseLong(proposedQuantity));
        String transactionType = (String)oldSelectedRow.get("ExpiryExerciseType");
        String requestedQuantity = (String)oldSelectedRow.get("RequestedQuantity");
        requestedQuantity = Long.toString(Long.parseLong(requestedQuantity));
        String availableQty = (String)oldSelectedRow.get("AvailableQuantity");
        availableQty = Long.toString(Long.parseLong(availableQty));
        String seriesId = (String)oldSelectedRow.get("SeriesId");


        ExerciseRequest creatMsg = new ExerciseRequest("ExceptionExerciseRequest");
        creatMsg.put("MarketId", marketId);
        creatMsg.put("AbiCode", abiCode);
        creatMsg.put("AccountType", accountType);
        creatMsg.put("ISINCode", isinCode);
        creatMsg.put("SeriesId", seriesId);
        creatMsg.put("SubAccount", subAccount);
        creatMsg.put("InOutTheMoney", itmOtm);
        // "O" in any letter case gives "0"; every other value, null included, gives "1".
        creatMsg.put("InTheMoneyAmount", "O".equalsIgnoreCase(itmOtm) ? "0":"1");
        creatMsg.put("ProposedQuantity", proposedQuantity);
        creatMsg.put("ExpiryExerciseType", transactionType);
        creatMsg.put("RequestedQuantity", requestedQuantity);
        creatMsg.put("AvailableQuantity", availableQty);

        EventBus.post(creatMsg);
        return;
    }
}
