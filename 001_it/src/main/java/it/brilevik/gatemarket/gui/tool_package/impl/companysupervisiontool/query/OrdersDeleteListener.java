/*
 * Action listener that calls the orders frame's deleteSelectedOrders on every action, with the
 * same effect as OrdersDeleteActionListener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrdersDeleteListener
  implements ActionListener
{
  final CompanySupervisionQueryOrdersPerInstrumentToolFrame ordersFrame;

  OrdersDeleteListener(CompanySupervisionQueryOrdersPerInstrumentToolFrame frame)
  {
    this.ordersFrame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.ordersFrame.deleteSelectedOrders();
  }
}
