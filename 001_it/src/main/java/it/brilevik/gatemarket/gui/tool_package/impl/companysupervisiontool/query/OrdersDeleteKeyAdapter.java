/*
 * Key listener that calls the orders frame's deleteSelectedOrders when the Delete key is released;
 * other keys, presses and typed keys do nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OrdersDeleteKeyAdapter extends KeyAdapter
{
  OrdersDeleteKeyAdapter(CompanySupervisionQueryOrdersPerInstrumentToolFrame _frame)
  {
    this.ordersFrame = _frame;
  }

  final CompanySupervisionQueryOrdersPerInstrumentToolFrame ordersFrame;

  @Override
  public void keyReleased(KeyEvent event)
  {
    if (event.getKeyCode() == KeyEvent.VK_DELETE){
        this.ordersFrame.deleteSelectedOrders();
    }
  }

}
