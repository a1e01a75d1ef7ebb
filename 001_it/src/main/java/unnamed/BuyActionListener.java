/*
 * Button handler that, for any action event, asks the shared legs panel to append a new leg on the
 * buy side; the event itself is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuyActionListener implements ActionListener {
  final CombinationLegsPanel combinationLegsPanel;

  BuyActionListener(CombinationLegsPanel combinationLegsPanel) {
    this.combinationLegsPanel = combinationLegsPanel;
  }

  public void actionPerformed(ActionEvent e)
  {
    combinationLegsPanel.addLeg(OrderSide.BUY);		
  }
}
