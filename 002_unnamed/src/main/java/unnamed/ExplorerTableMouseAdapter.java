/*
 * Mouse handling for the explorer table. A left double-click on a row activates the tool frame
 * held in that row's model column 0. A popup-trigger gesture shows the table's popup menu.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

class ExplorerTableMouseAdapter extends MouseAdapter {
  final DeskManager deskManager;

  ExplorerTableMouseAdapter(DeskManager deskManager) {
    this.deskManager = deskManager;
  }

  public void mouseClicked(MouseEvent e) {
    if(e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
      JTable jtable = (JTable)e.getSource();
      int i = jtable.rowAtPoint(e.getPoint());
      if(i != -1) {
        // The view row is converted to a model row so a sorted or filtered table still picks the
        // frame that was clicked.
        ToolFrame toolframe = (ToolFrame)jtable.getModel().getValueAt(jtable.convertRowIndexToModel(i), 0);
        deskManager.activateFrame2(toolframe);
      }
    }
    else
    if(e.isPopupTrigger())
      showPopupMenu(e);
  }

  public void mouseReleased(MouseEvent e) {
    // Press, release and click all test for the popup trigger, because Swing platforms report the
    // trigger on different events.
    if(e.isPopupTrigger())
      showPopupMenu(e);
  }

  public void mousePressed(MouseEvent e) {
    if(e.isPopupTrigger())
      showPopupMenu(e);
  }

  private void showPopupMenu(MouseEvent e) {
    JTable jtable = (JTable)e.getSource();
    int i = jtable.getSelectedRowCount();
    // Popup state is refreshed from the table first, and the menu appears only if at least one row
    // is selected.
    deskManager.updatePopupState(jtable);
    if(i != 0)
      deskManager.popupTable.show(jtable, e.getPoint().x, e.getPoint().y);
  }
}
