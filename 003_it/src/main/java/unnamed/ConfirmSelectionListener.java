/*
 * Turns the rows selected in the received-trades table into maps for a confirmation dialog.
 * actionPerformed maps each selected view row to a model row and reads that row from the panel's
 * KeyedTableModel. It sets AccountType and OpenClose to "0" and copies DeliverCode into ClientCode
 * when Del_Auth is "Y". The panel's SecondaryTransferDialog is created on first use, kept in the
 * panel's mulRecCtrsDialog field, then loaded with the maps and shown.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

// Confirms the selected received trade transfers
class ConfirmSelectionListener implements ActionListener {
  final ReceivedTradesPanel parentPanel;
  final TransferPanelOwner outerFrame;

  ConfirmSelectionListener(ReceivedTradesPanel parentPanel, TransferPanelOwner outerFrame) {
    this.parentPanel = parentPanel;
    this.outerFrame = outerFrame;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    int[] selRows = this.parentPanel.myGTable.getSelectedRows();
    
    List filteredSelRows = new ArrayList();
    int i = 0;
    while (i < selRows.length) {
      // getSelectedRows gives view indices; toModelRow turns each into the model index that
      // ktm.getRow expects.
      filteredSelRows.add(i, Integer.valueOf(this.parentPanel.myGTable.getRowController().toModelRow(selRows[i])));
      // Adds each already selected row to the selection again, one single-row interval at a time.
      this.parentPanel.myGTable.addRowSelectionInterval(selRows[i], selRows[i]);
      ++i;
    }
    
    KeyedTableModel ktm = this.parentPanel.myGTable.getModel();
    
    List values = new ArrayList();
    int k = 0;
    while (k < filteredSelRows.size()) {
      Map sofmap = ktm.getRow(((Integer)filteredSelRows.get(k)).intValue());

      // map and sofmap are the same object, so the puts below go into the map that getRow
      // returned.
      Map map = sofmap;
      map.put("AccountType", "0");
      map.put("OpenClose", "0");
      
      String authDel = (String) sofmap.get("Del_Auth");
      // Only an exact "Y" copies DeliverCode into ClientCode; any other value, null included,
      // leaves ClientCode as it was in the row.
      if ("Y".equals(authDel)) {
        map.put("ClientCode", sofmap.get("DeliverCode"));
      }
      
      values.add(map);
      ++k;
    }
    // The dialog is built once; its title depends on the contract date of the first selected row
    if (this.parentPanel.mulRecCtrsDialog == null) {
      
      // With an empty selection there is no trade to take the date from, so nothing is done.
      if (values.isEmpty()) {
        return;
      }
      String contractDateStr = (String) ((Map)values.get(0)).get("ContractDate");
      SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
      Date contractDate;
      try {
        // A null date string and an unparsable one both leave contractDate null, which fails the
        // equals test below and selects the CONFIRM_TRADE_TRANSFER title.
        contractDate = contractDateStr == null ? null : sdf.parse(contractDateStr);
      } catch (ParseException pe) {
        contractDate = null;
        pe.printStackTrace();
      }
      
      String title;
      // Date.equals compares exact milliseconds, so the parsed yyyyMMdd value (midnight, default
      // time zone) must equal ClearingConstants.today to the millisecond to get the
      // CONFIRM_DIALOG_TITLE_INT title.
      if(ClearingConstants.today.equals(contractDate)) {
        title = ResourceBundleRegistry.getString(this.parentPanel.getToolFrame().getContext().getToolUnit().getToolId(), "CONFIRM_DIALOG_TITLE_INT");
      } else { 
        title = ResourceBundleRegistry.getString(this.parentPanel.getToolFrame().getContext().getToolUnit().getToolId(), "CONFIRM_TRADE_TRANSFER");
      }
      this.parentPanel.mulRecCtrsDialog = new SecondaryTransferDialog(this.parentPanel.getToolFrame(), 
          title, 
          true, 
          this.parentPanel.getToolFrame().getContext(), 
          parentPanel.getDate());
    }
    // Rows are loaded on every action, even when the dialog was built during an earlier one.
    this.parentPanel.mulRecCtrsDialog.loadRows(values);
    this.parentPanel.mulRecCtrsDialog.setLocationRelativeTo(this.parentPanel.getToolFrame().getFrame());
    this.parentPanel.mulRecCtrsDialog.setVisible(true);
  }
}
