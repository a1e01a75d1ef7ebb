/*
 * Action handler that, for any event, makes the legs panel remove its selected legs.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener2 implements ActionListener {
  final CombinationLegsPanel combinationLegsPanel;

  RefreshActionListener2(CombinationLegsPanel combinationLegsPanel) {
    this.combinationLegsPanel = combinationLegsPanel;
  }

  public void actionPerformed(ActionEvent e) {
    combinationLegsPanel.removeSelectedLegs();
  }
}
