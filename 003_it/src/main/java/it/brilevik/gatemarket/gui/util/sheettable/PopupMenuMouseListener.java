package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/*********************************************************
 * Listens for a mouse press and shows the popup menu 
 *********************************************************/
class PopupMenuMouseListener extends MouseAdapter {
    /************************************/
    /*         Instance Variables       */
    /************************************/
    JPopupMenu popup;
    ColumnMenuTable table;
    /**
     * Kept apart from table; only table is used when showing the menu.
     */
    final ColumnMenuTable sheetTable;

    /********************************************************
     *  Construtor 
     *********************************************************/
    public PopupMenuMouseListener(final ColumnMenuTable sheetTable, JPopupMenu popup, ColumnMenuTable table) {
      super();
      this.sheetTable = sheetTable;
      this.popup = popup;
      this.table = table;
    }

    /********************************************************
     *  Invoked when a mouse button is pressed
     *********************************************************/
    @Override
    public void mousePressed(MouseEvent event) {
      showPopupMenu(event);
    }

    /********************************************************
     *  Invoked when a mouse button is released
     *********************************************************/
    @Override
    public void mouseReleased(MouseEvent event) {
      showPopupMenu(event);
    }

    /******************************************************
     *  Shows the popup menu if the event is a popup trigger 
     *******************************************************/
    private void showPopupMenu(MouseEvent event) {

        // Both press and release are routed here because platforms differ on which of the two
        // reports the popup trigger; isPopupTrigger filters out the other one.
        if (event.isPopupTrigger()) {             
          // The row under the pointer is selected first so that menu actions act on the clicked
          // row. rowAtPoint gives -1 when the point is below the last row.
          int rowIndex = table.rowAtPoint(event.getPoint());
          table.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
          popup.show(event.getComponent(), event.getX(), event.getY());
        }
        
    }
}
