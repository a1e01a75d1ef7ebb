/*
 * Tree table in which only the tree column can be edited and four status columns delegate their
 * tooltips to StateHdgRenderer.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.ui;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;

import unnamed.TextSettings;
import unnamed.TreeTable;

public class HdgTable extends TreeTable {

   public HdgTable(TableModel dataModel, ContainerSettings settings, TextSettings textSettings)
   {
      super (dataModel, settings, textSettings);
   }


   @Override
   public boolean isCellEditable(int row, int column) {
      // Compares model indexes, so the tree column stays editable even after the user moves
      // columns.
      return this.getColumnModel().getColumn(column).getModelIndex() == this.treeColumnModelIdx;
   }

   @Override
   public String getToolTipText(MouseEvent event) {
      int viewRow = this.rowAtPoint(event.getPoint());
      int viewCol = this.columnAtPoint(event.getPoint());
      // A point outside any row or column gives an empty tooltip. Other columns give null, which
      // in Swing shows no tooltip.
      if (viewRow == -1 || viewCol == -1) {
         return "";
      }
      String fieldName = (String)this.getColumnModel().getColumn(viewCol).getIdentifier();
      return !"ALS".equals(fieldName) && !"ST_".equals(fieldName) && !"ETFPriceOverride".equals(fieldName) && !"NetDeltaAlarm".equals(fieldName) ? null : StateHdgRenderer.getToolTipText(this, viewRow);
   }
}
