/*
 * Key listener that passes every key release, without the event, to the orders frame's
 * handleKeyReleased; presses and typed keys do nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OrdersKeyAdapter extends KeyAdapter
{
  OrdersKeyAdapter(CompanySupervisionQueryOrdersPerInstrumentToolFrame _frame)
  {
    this.ordersFrame = _frame;
  }

  final CompanySupervisionQueryOrdersPerInstrumentToolFrame ordersFrame;

  @Override
  public void keyReleased(KeyEvent e)
  {
    this.ordersFrame.handleKeyReleased();
  }
}
