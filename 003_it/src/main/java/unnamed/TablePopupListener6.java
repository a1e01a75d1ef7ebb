/*
 * Handles mouse clicks on the bond table: while the panel is enabled, a right-click opens its
 * popup menu at the cursor and a double-click passes the selected row to the panel's selection
 * listener.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class TablePopupListener6 extends MouseAdapter
{
   final BondListPanel panel;

   TablePopupListener6(BondListPanel panel)
   {
      this.panel = panel;
   }

   @Override
   public void mouseClicked(MouseEvent e)
   {
      if (!panel.isEnabled()) return;
      if (SwingUtilities.isRightMouseButton(e))
      {
         panel.popupMenu.show(e.getComponent(), e.getX(), e.getY());
      }else if(e.getClickCount() == 2){
         GTable table = (GTable) e.getSource();
         int row = table.getSelectedRow();
         // The view row is converted to a model row so that sorting does not change which row is
         // reported.
         int convertedRow = table.getRowController().toModelRow(row);
         KeyedTableModel model = (KeyedTableModel) table.getModel();
         if(panel.selectionListener != null && convertedRow != -1)
            panel.selectionListener.onRowActivated(model.getRow(convertedRow));
      }
   }
}
