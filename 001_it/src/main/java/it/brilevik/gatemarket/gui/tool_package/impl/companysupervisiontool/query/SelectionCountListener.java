/*
 * On each selection change, counts the selected rows and passes that count to the orders frame's
 * menu, button and popup updaters, in that order.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionCountListener
  implements ListSelectionListener
{
  final CompanySupervisionQueryOrdersPerInstrumentToolFrame ordersFrame;
  private GTable table;

  public SelectionCountListener(CompanySupervisionQueryOrdersPerInstrumentToolFrame _frame, GTable _table)
  {
    this.ordersFrame = _frame;
    this.table = _table;
  }

  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    ListSelectionModel rowSM = (ListSelectionModel)e.getSource();
    int sel = countSelected(rowSM.getMinSelectionIndex(), rowSM.getMaxSelectionIndex(), rowSM);
    this.ordersFrame.updateMenuForSelection(sel);
    this.ordersFrame.updateButtonsForSelection(sel);
    this.ordersFrame.updatePopupForSelection(sel);
  }

  /**
   * Scans the inclusive range min to max and counts the selected indices; e.g. rows 2 and 5
   * selected give a scan of 2 to 5 and a count of 2. An empty selection reports -1 for both
   * bounds, so only index -1 is checked.
   */
  public int countSelected(int min, int max, ListSelectionModel rowSM) {
    int res = 0;
    for (int i = min; i <= max; i++)
      if (rowSM.isSelectedIndex(i))
        res++;
    return res;
  }
}
