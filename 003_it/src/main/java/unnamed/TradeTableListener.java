/*
 * Watches the trade table model and tells the owner's listener whether every row has the fields a
 * trade needs: Volume and Price always, plus RepoRate and SpotSettlementDate when TradeType is
 * "1". An update rechecks all rows and also passes the first changed row to onRowsAdded. An insert
 * checks only the new last row and can only report incomplete. A delete rechecks all rows except
 * the removed index. Nulls and empty strings both count as missing.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.ArrayList;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TradeTableListener implements TableModelListener {
   TradeTableListener(PositionTablePanel ctx, KeyedTableModel model) {
      this.owner = ctx;
      this.model = model;
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public void tableChanged(TableModelEvent e) {
      // Structure changes arrive with row TableModelEvent.HEADER_ROW, which is -1, and carry no
      // row to check.
      if (-1 == e.getLastRow() || -1 == e.getFirstRow() ) {
         return;  // ignore events without a valid row range
      }
      KeyedTableModel sourceModel = (KeyedTableModel) e.getSource();
      // Detached during handling so that events the model fires during the owner's callbacks do
      // not re-enter this method; it is reattached at the end.
      sourceModel.removeTableModelListener(this);
      if ( (e.getType()) == TableModelEvent.UPDATE ) {
         boolean formComplete = true;
         // Volume and Price are read from the constructor's model and the other fields from the
         // event source, all by the source's row key; the first missing field ends the scan.
         for ( int i = 0; i < sourceModel.getRowCount(); i++ ) {
            Object rowKey = sourceModel.getRowKey(i);
            Object volume = model.getValueAt(rowKey, "Volume");
            if ( null == volume || volume.equals("")) {
               formComplete = false; break;
            }
            volume = model.getValueAt(rowKey, "Price");
            if ( null == volume || volume.equals("")) {
               formComplete = false; break;
            }
            String tradeType = (String)sourceModel.getValueAt(rowKey, "TradeType");
            Object value = sourceModel.getValueAt(rowKey, "RepoRate");
            Object value2 = sourceModel.getValueAt(rowKey, "SpotSettlementDate");
            if ("1".equals(tradeType) ) {
               if ( null == value || value.equals("")) {
                  formComplete = false; break;
               }
               if ( null == value2 || value2.equals("")) {
                  formComplete = false; break;
               }
            }
         }
         if ( null != owner.listener ) {
            owner.listener.onCompleteChanged(formComplete);
            // Only the event's first row is sent, wrapped in a one-element list; e.g. an update of
            // rows 2 to 4 reports row 2 alone.
            Object addedRowKey = sourceModel.getRowKey(e.getFirstRow());
            Map<String,String> rowData = (Map<String,String>)model.getRow(addedRowKey);
            ArrayList<Map<String,String>> data = new ArrayList<Map<String,String>>();
            data.add(rowData);
            owner.listener.onRowsAdded(data);
         }
      } else if ( (e.getType()) == TableModelEvent.INSERT ) {
         // Each missing field sends its own false, so a new row lacking both Volume and Price
         // reports false twice; true is never sent here.
         Object editedRowKey = sourceModel.getRowKey(e.getLastRow());
         Object value = model.getValueAt(editedRowKey, "Volume");
         if ( null == value || value.equals("")) {
            if (owner.listener != null) owner.listener.onCompleteChanged(false);
         }
         value = model.getValueAt(editedRowKey, "Price");
         if ( null == value || value.equals("")) {
            if (owner.listener != null) owner.listener.onCompleteChanged(false);
         }
         String tradeType = (String)sourceModel.getValueAt(editedRowKey, "TradeType");
         value = sourceModel.getValueAt(editedRowKey, "RepoRate");
         Object value2 = sourceModel.getValueAt(editedRowKey, "SpotSettlementDate");
         if ("1".equals(tradeType) ) {
            if ( null == value || value.equals("")) {
               if (owner.listener != null) owner.listener.onCompleteChanged(false);
            }
            if ( null == value2 || value2.equals("")) {
               if (owner.listener != null) owner.listener.onCompleteChanged(false);
            }
         }
      } else if ( (e.getType()) == TableModelEvent.DELETE ) {
         boolean formComplete = true;
         // Only the first index of the event's range is skipped during the rescan.
         int deleteIndex = e.getFirstRow();
         for ( int i = 0; i < sourceModel.getRowCount(); i++ ) {
            if (i!=deleteIndex) {
               Object rowKey = sourceModel.getRowKey(i);
               Object volume = model.getValueAt(rowKey, "Volume");
               if ( null == volume || volume.equals("")) {
                  formComplete = false; break;
               }
               volume = model.getValueAt(rowKey, "Price");
               if ( null == volume || volume.equals("")) {
                  formComplete = false; break;
               }
               String tradeType = (String)sourceModel.getValueAt(rowKey, "TradeType");
               Object value = sourceModel.getValueAt(rowKey, "RepoRate");
               Object value2 = sourceModel.getValueAt(rowKey, "SpotSettlementDate");
               if ("1".equals(tradeType) ) {
                  if ( null == value || value.equals("")) {
                     formComplete = false; break;
                  }
                  if ( null == value2 || value2.equals("")) {
                     formComplete = false; break;
                  }
               }
            }
         }
         if ( null != owner.listener ) {
            owner.listener.onCompleteChanged(formComplete);
         }
      }
      sourceModel.addTableModelListener(this);
   }

   /**
    * Model holding Volume and Price; it may differ from the event source.
    */
   final KeyedTableModel model;
   /**
    * Panel whose listener receives the results; when that listener is null, nothing is reported.
    */
   final PositionTablePanel owner;
}
