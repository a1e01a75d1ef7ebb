/*
 * Handles the answer of the delete confirmation option pane for the orders frame: when the value
 * property changes to a chosen option, option 0 deletes the order of each selected row by its
 * OriginalMktOrdID, and every event ends by making the frame ready again.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class ConfirmOrdersDialogListener
  implements PropertyChangeListener
{
  final Object[] selectedRows;
  final CompanySupervisionQueryOrdersPerInstrumentToolFrame ordersFrame;

  ConfirmOrdersDialogListener(CompanySupervisionQueryOrdersPerInstrumentToolFrame _frame, Object[] _selectedRows)
  {
    this.ordersFrame = _frame;
    this.selectedRows = _selectedRows;
  }

  @Override
  public void propertyChange(PropertyChangeEvent event)
  {
    boolean ok_pressed = false;
    // Any other property change, or a null or uninitialized value, only makes the frame ready and
    // returns.
    if ((event.getPropertyName().equals("value")) && (event.getNewValue() != null) && (event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE))
    {
      // Option 0 is JOptionPane's OK or YES answer; other choices delete nothing.
      ok_pressed = ((Integer)event.getNewValue()).intValue() == 0;
    }
    else
    {
      this.ordersFrame.setReady(true, null);
      return;
    }
    if (ok_pressed)
    {
      for (int i = 0; i < this.selectedRows.length; i++)
      {
        String marketOrderId = (String)((KeyedTableModel)this.ordersFrame.gTable.getModel()).getValueAt(this.selectedRows[i], "OriginalMktOrdID");
        this.ordersFrame.deleteOrder(marketOrderId);
      }
    }
    this.ordersFrame.setReady(true, null);
  }
}
