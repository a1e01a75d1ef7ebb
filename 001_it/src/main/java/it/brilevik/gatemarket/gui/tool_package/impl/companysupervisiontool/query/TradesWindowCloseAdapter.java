/*
 * Window listener that forwards only the closing event to the trades frame's handleWindowClosing;
 * other window events keep WindowAdapter's empty defaults.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TradesWindowCloseAdapter extends WindowAdapter
{
  TradesWindowCloseAdapter(CompanySupervisionQueryTradesPerInstrumentToolFrame _frame)
  {
    this.tradesFrame = _frame;
  }

  final CompanySupervisionQueryTradesPerInstrumentToolFrame tradesFrame;

  @Override
  public void windowClosing(WindowEvent e)
  {
    this.tradesFrame.handleWindowClosing(e);
  }
}
