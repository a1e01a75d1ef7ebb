/*
 * Action listener that ignores the event and calls the orders frame's deleteSelectedOrders on
 * every action it receives.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrdersDeleteActionListener implements ActionListener
{
  final CompanySupervisionQueryOrdersPerInstrumentToolFrame ordersFrame;

  OrdersDeleteActionListener(CompanySupervisionQueryOrdersPerInstrumentToolFrame _frame)
  {
    this.ordersFrame = _frame;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
	  
    this.ordersFrame.deleteSelectedOrders();
    
	    }
}
