/*
 * Action listener that ignores the event and calls the orders frame's refreshOrders on every
 * action, like OrdersRefreshListener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrdersRefreshActionListener
  implements ActionListener
{
  final CompanySupervisionQueryOrdersPerInstrumentToolFrame ordersFrame;

  OrdersRefreshActionListener(CompanySupervisionQueryOrdersPerInstrumentToolFrame _frame)
  {
    this.ordersFrame = _frame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
	  
    this.ordersFrame.refreshOrders();
    
  }
}
