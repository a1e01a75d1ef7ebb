/*
 * Shows the multi-selection popup on the transferred-trades table and decides whether its delete
 * item is enabled. All three mouse callbacks check isPopupTrigger, because platforms differ on
 * which event triggers a popup. The popup appears only when the panel date is today and a row is
 * selected. Right-clicking outside the selection narrows it to the clicked row. Delete is enabled
 * only when the first row's TransferDate is today and at least one selected row passes the
 * cancellable test that CancelTradeListener also uses.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

class TablePopupListener4 extends  MouseAdapter {
    final TransferredTradesPanel panel;
  
    TablePopupListener4(TransferredTradesPanel panel) {
      super();
      this.panel = panel;
    }
  
    @Override
    public void mouseReleased(MouseEvent e) {
      if (e.isPopupTrigger()) {
        showPopupMenu(e);
      }
    }
  
    @Override
    public void mouseClicked(MouseEvent e) {
      if (e.isPopupTrigger()) {
        showPopupMenu(e);
      }
  
    }
  
    @Override
    public void mousePressed(MouseEvent e){
      if (e.isPopupTrigger()) {
        showPopupMenu(e);
      }
    }    
    
    
    private void showPopupMenu(MouseEvent e) {   
      // Past dates get no popup at all.
      if( !ClearingConstants.today.equals(panel.getDate())) {
        return;
      }
      
      
      int selectedRows[] = panel.myGTable.getSelectedRows();
      // The popup also needs an existing selection; right-clicking a table with nothing selected
      // shows nothing.
      if (selectedRows ==null || selectedRows.length == 0) { 
        return; 
      }      
      
      String todayDate = panel.dateFormat.format(ClearingConstants.today);      
      
      Point selectPoint = e.getPoint();
      int i;
      // rowAtPoint gives -1 below the last row; the existing selection is then kept.
      int row = panel.myGTable.rowAtPoint(selectPoint);
      boolean selectedRowClicked = false;
      for (i=0; i<selectedRows.length; i++) { 
        if (selectedRows[i] == row) { 
          selectedRowClicked = true;
          break; 
        }
      }       
      // Example: with rows 2 and 3 selected, clicking row 5 leaves only row 5 selected, while
      // clicking row 3 keeps both.
      if (!selectedRowClicked && row >= 0) { //reseleziona la riga corrente
        selectedRows = new int[]{row};
        panel.myGTable.clearSelection();        
      }
      
      List selectedRowsUnsorted = new ArrayList();
      for (i=0; i< selectedRows.length; i++) {
        selectedRowsUnsorted.add(i, Integer.valueOf(panel.myGTable.getRowController().toModelRow(selectedRows[i])));
        // After clearSelection this restores the clicked row as selected; otherwise it re-adds
        // rows that are already selected.
        panel.myGTable.addRowSelectionInterval(selectedRows[i], selectedRows[i]);
      }
      KeyedTableModel ktb = panel.myGTable.getModel();
      
      String tradeDate = "";
      // Only the first selected row's TransferDate is compared, as a yyyyMMdd string, and it must
      // be non-null.
      Map rowMap = ktb.getRow(panel.myGTable.getRowController().toModelRow(selectedRows[0]));                  
      tradeDate = (String)rowMap.get("TransferDate");
      if (tradeDate.equals(todayDate)) {
        panel.deleteMenuItem.setEnabled(false); //verifica lo stato delle righe selezionate
        for (i=0; i< selectedRows.length; i++) {
          rowMap = ktb.getRow(panel.myGTable.getRowController().toModelRow(selectedRows[i]));
          
          String transferState = (String)rowMap.get("TransferState");
          String deliveredReceived = (String)rowMap.get("DeliveredReceived");          
          
          // A single row in state "H" not marked "R" is enough to enable delete, so the loop stops
          // at the first match.
          if (transferState.equals("H") && !"R".equals(deliveredReceived)) {
            panel.deleteMenuItem.setEnabled(true);
            break;
          }
        }
      } else {
        panel.deleteMenuItem.setEnabled(false);
      }        
      // Shown at the mouse position relative to the component that received the event.
      panel.multipleSelectionPopupMenu.show(e.getComponent(),e.getX(), e.getY());
    }
  }
