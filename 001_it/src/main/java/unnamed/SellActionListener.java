/*
 * Button handler that, for any action event, asks the shared legs panel to append a new leg on the
 * sell side; the event itself is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SellActionListener implements ActionListener {
  final CombinationLegsPanel combinationLegsPanel;

  SellActionListener(CombinationLegsPanel combinationLegsPanel) {
    this.combinationLegsPanel = combinationLegsPanel;
  }
  public void actionPerformed(ActionEvent e)
  {
    combinationLegsPanel.addLeg(OrderSide.SELL);
  }
}
