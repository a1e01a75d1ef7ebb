/*
 * ActionListener that forwards each event unchanged to the wrapped Action; the frame argument is
 * ignored, so only the action is held.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

class MenuActionListener
  implements ActionListener
{
  final Action action;

  MenuActionListener(PriceQuotationToolFrame frame, Action action)
  {
    this.action = action;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    this.action.actionPerformed(event);
  }
}
