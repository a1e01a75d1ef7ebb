/*
 * Turns the selected rows of the transferred-trades table into cancel requests and shows them in a
 * transfer dialog. On an action event, each selected view row is mapped to its model row, and that
 * row's map is read from the keyed table model. A fixed set of fields is copied into a new map per
 * row. The resulting list is loaded into a dialog that is built on first use and cached in the
 * panel's cancelTradesDialog field, so later actions reuse the same dialog with fresh rows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

class CancelTradeListener implements ActionListener {
    final TransferPanelOwner transferPanel;
    
    final TransferredTradesPanel panel;
    
    CancelTradeListener(TransferredTradesPanel panel, TransferPanelOwner transferPanel) {
      this.panel = panel;
      this.transferPanel = transferPanel;
    }
  
    @Override
    public void actionPerformed(ActionEvent e) {
      // View indices, in ascending order; with no selection the loop bodies never run, and the
      // dialog still opens with an empty row list.
      int selectedRows[] = panel.myGTable.getSelectedRows();
      java.util.List selectedRowsUnsorted = new ArrayList();
      for (int i=0; i< selectedRows.length; i++) {
        selectedRowsUnsorted.add(i, Integer.valueOf(panel.myGTable.getRowController().toModelRow(selectedRows[i])));
        panel.myGTable.addRowSelectionInterval(selectedRows[i], selectedRows[i]);
      }
      KeyedTableModel ktb = panel.myGTable.getModel();
      List rows = new ArrayList();
      for (int i=0; i< selectedRows.length; i++) {
        // The view index is translated through the row controller before indexing the model, so
        // the row read is the one displayed at that position rather than the one at the same model
        // index.
        Map rowMap = ktb.getRow(panel.myGTable.getRowController().toModelRow(selectedRows[i]));
        // A new map per row, so the dialog receives its own maps instead of the table model's row
        // maps.
        Map cancelMap = new HashMap();
				String transferState = (String)rowMap.get("TransferState");
				String deliveredReceived = (String)rowMap.get("DeliveredReceived");
        
        // TransferState must be non-null here, while a null DeliveredReceived is tolerated by the
        // "R".equals form. For example, state "H" with DeliveredReceived "D" adds AbiCode from
        // DeliverAbiCode, and state "H" with "R" leaves the AbiCode key out. TablePopupListener4
        // uses the same test to enable its delete item.
        if (transferState.equals("H") && !"R".equals(deliveredReceived) ) {
          cancelMap.put("AbiCode", rowMap.get("DeliverAbiCode"));
        }
        // The remaining fields are copied under the same key names; a key missing from rowMap
        // becomes a null value here, since HashMap accepts null values.
        cancelMap.put("ISINCode", rowMap.get("ISINCode"));
				cancelMap.put("SeriesId", rowMap.get("SeriesId"));
				cancelMap.put("ReceiverAbiCode", rowMap.get("ReceiverAbiCode"));		
				cancelMap.put("ContractNumber", rowMap.get("ContractNumber"));
				cancelMap.put("MarketContractNumber", rowMap.get("MarketContractNumber"));
				cancelMap.put("OrigContractNumber", rowMap.get("OrigContractNumber"));
				cancelMap.put("ContractDate", rowMap.get("ContractDate"));	
				cancelMap.put("TransferDate", rowMap.get("TransferDate"));
				cancelMap.put("Side", rowMap.get("Side"));
				cancelMap.put("Price", rowMap.get("Price"));
				cancelMap.put("Symbol", rowMap.get("Symbol"));
				cancelMap.put("ExpirationMonth", rowMap.get("ExpirationMonth"));
				cancelMap.put("StrikePrice", rowMap.get("StrikePrice"));
				cancelMap.put("PutCall", rowMap.get("PutCall"));			
				cancelMap.put("DeliverAccountType", rowMap.get("DeliverAccountType"));
				cancelMap.put("ReceiverAccountType", rowMap.get("ReceiverAccountType"));
				cancelMap.put("ReceiverCode", rowMap.get("ReceiverCode"));
        cancelMap.put("ReceiverInfo", rowMap.get("ReceiverInfo"));
				cancelMap.put("Multiplier", rowMap.get("Multiplier"));      	
				cancelMap.put("SubAccount", rowMap.get("SubAccount"));
				cancelMap.put("Quantity", rowMap.get("Quantity"));
				cancelMap.put("TransferState", rowMap.get("TransferState"));
        cancelMap.put("RequestKey", rowMap.get("RequestKey"));
        cancelMap.put("DeliveredReceived", rowMap.get("DeliveredReceived"));
        cancelMap.put("DeliverInfo", rowMap.get("DeliverInfo"));
        cancelMap.put("AdditionalInfo", rowMap.get("AdditionalInfo"));
        cancelMap.put("ReceiverName", rowMap.get("ReceiverName"));
        cancelMap.put("DeliverName", rowMap.get("DeliverName")); 
				cancelMap.put("DeliverCode", rowMap.get("DeliverCode")); 
        cancelMap.put("MarketId", rowMap.get("MarketId"));
				cancelMap.put("ProductType", rowMap.get("ProductType"));
				cancelMap.put("TransferMode", rowMap.get("TransferMode"));
				cancelMap.put("Del_Auth", rowMap.get("Del_Auth"));
				cancelMap.put("Rcv_Auth", rowMap.get("Rcv_Auth"));
                           
        rows.add(cancelMap);         
      }       
      // The date is read from the panel only when the dialog is first built; later actions reuse
      // the cached dialog without passing the date again.
      if (panel.cancelTradesDialog == null) {
        panel.cancelTradesDialog = new TransferDialog(panel.getToolFrame().getFrame(), 
                                                     ResourceBundleRegistry.getString(panel.getToolFrame().getContext().getToolUnit().getToolId(), "CANCEL_TRADE_TRANSFER"), 
                                                     true,
                                                     panel.getToolFrame().getContext(), 
                                                     panel.getDate());
      }
      // Rows are loaded and the dialog is positioned over the tool frame before it is made
      // visible.
      panel.cancelTradesDialog.loadRows(rows);      
      panel.cancelTradesDialog.setLocationRelativeTo(panel.getToolFrame().getFrame());
      panel.cancelTradesDialog.setVisible(true);
    }
  }
