/*
 * Window listener that forwards only the closing event to the orders frame's windowClosing; other
 * window events keep WindowAdapter's empty defaults.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OrdersWindowCloseAdapter extends WindowAdapter
{
  OrdersWindowCloseAdapter(CompanySupervisionQueryOrdersPerInstrumentToolFrame _frame)
  {
    this.ordersFrame = _frame;
  }

  final CompanySupervisionQueryOrdersPerInstrumentToolFrame ordersFrame;

  @Override
  public void windowClosing(WindowEvent e)
  {
    this.ordersFrame.windowClosing(e);
  }
}
