/*
 * Action listener that calls the orders frame's refreshOrders on every action, with the same
 * effect as OrdersRefreshActionListener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrdersRefreshListener
  implements ActionListener
{
  final CompanySupervisionQueryOrdersPerInstrumentToolFrame ordersFrame;

  OrdersRefreshListener(CompanySupervisionQueryOrdersPerInstrumentToolFrame _frame)
  {
    this.ordersFrame = _frame;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.ordersFrame.refreshOrders();
  }
}
