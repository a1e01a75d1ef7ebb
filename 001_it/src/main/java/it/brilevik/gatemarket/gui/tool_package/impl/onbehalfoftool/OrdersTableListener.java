/*
 * Handles keyboard and mouse input on the order tables of one book panel. Any key or mouse press
 * makes the source table the panel's selected table, which later actions then work on. Releasing
 * Escape or a navigation key, or a plain click, clears row highlights, and navigation and clicks
 * also send the current row to the panel's listener. A left double-click opens order modification.
 * A popup trigger shows the orders popup, with its items enabled to suit the rows under it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

// Referenced classes of package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool:
//            OboOrderBookPanel2, ColumnConstants

class OrdersTableListener
    implements KeyListener, MouseListener
{

    OrdersTableListener(OboOrderBookPanel2 orderbookpanel2)
    {
        panel = orderbookpanel2;
    }

    /**
     * Only the key codes listed here count as navigation, so every other key is ignored by
     * keyReleased.
     */
    private boolean isNavigationKey(int keyCode)
    {
        return keyCode == 38 || keyCode == 33 || keyCode == 40 || keyCode == 34 || keyCode == 35 || keyCode == 36 || keyCode == 224 || keyCode == 225;
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        panel.selectedTable = (GTable)e.getSource();
        panel.selectedTable.requestFocus();
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        // The check runs on release, after the table has already moved its selection, so the row
        // sent is the new one.
        boolean navKey = isNavigationKey(e.getKeyCode());
        if(e.getKeyCode() == KeyEvent.VK_ESCAPE || navKey)
        {
            panel.clearRowHighlights();
            if(navKey)
                panel.sendRowToListener();
        }
    }

    @Override
    public void keyTyped(KeyEvent e)
    {
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        if(e.isPopupTrigger())
        {
            showPopup(e);
        } else
        {
            panel.clearRowHighlights();
            panel.sendRowToListener();
        }
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        GTable evtTbl = (GTable)e.getSource();
        panel.selectedTable = evtTbl;
        panel.selectedTable.requestFocus();
        // Stores the cell under the pointer for showPopup, which may run on a later release or
        // click, so it relies on this press coming first.
        rowSel = evtTbl.rowAtPoint(e.getPoint());
        colSel = evtTbl.columnAtPoint(e.getPoint());
        // The popup trigger is checked on press, release and click, because the platform decides
        // which mouse event carries the trigger.
        if(e.isPopupTrigger())
            showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        if(e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e))
            panel.modifyOrder();
        if(e.isPopupTrigger())
            showPopup(e);
    }

    private void showPopup(MouseEvent e)
    {
        GTable evtTbl = (GTable)e.getSource();
updateItems:
        {
            // A right-click outside the current selection selects just that cell, so the popup
            // acts on it; a click inside a multi-row selection keeps that selection.
            if(!evtTbl.isCellSelected(rowSel, colSel))
            {
                evtTbl.getSelectionModel().setSelectionInterval(rowSel, rowSel);
                evtTbl.getColumnModel().getSelectionModel().setSelectionInterval(colSel, colSel);
            }
            int mrows[] = panel.selectedTable.getSelectedRows();
            if(mrows != null && mrows.length > 0)
            {
                // With several rows, removal is allowed but modify is not, since modify works on
                // one order.
                if(mrows.length > 1)
                {
                    panel.ordersPopup_RemoveByMarket.setEnabled(true);
                    panel.ordersPopup_Modify.setEnabled(false);
                    break updateItems;
                }
                // Maps the view row to a model row; -1 means the view row has no model row, so
                // both items are disabled.
                int vrow = panel.selectedTable.getRowController().toModelRow(mrows[0]);
                if(vrow != -1)
                {
                    KeyedTableModel ktm = (KeyedTableModel)panel.selectedTable.getModel();
                    Object key = ktm.getRowKey(vrow);
                    if(key == null)
                    {
                        panel.ordersPopup_RemoveByMarket.setEnabled(false);
                        panel.ordersPopup_Modify.setEnabled(false);
                    } else
                    {
                        // Both items are enabled only when the row has a trader value; a row with
                        // no key, such as a blank line, disables both.
                        String traderID = (String)ktm.getValueAt(key, ColumnConstants.F_Trader);
                        panel.ordersPopup_Modify.setEnabled(traderID != null);
                        panel.ordersPopup_RemoveByMarket.setEnabled(traderID != null);
                    }
                } else
                {
                    panel.ordersPopup_RemoveByMarket.setEnabled(false);
                    panel.ordersPopup_Modify.setEnabled(false);
                }
                break updateItems;
            }
            panel.ordersPopup_RemoveByMarket.setEnabled(false);
            panel.ordersPopup_Modify.setEnabled(false);
        }
        // The popup is always shown, even when both items end up disabled.
        panel.ordersPopup.show(evtTbl, e.getX(), e.getY());
    }

    private int rowSel;
    private int colSel;
    final OboOrderBookPanel2 panel;
}
