/*
 * An action that clicks the panel's jButton programmatically, so a key binding runs whatever that
 * button's listeners do.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TradeDateEnterAction extends AbstractAction {
    final TradeReportPanel owner;
    
    TradeDateEnterAction(TradeReportPanel owner, String action) {
      super(action);
      this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
      owner.jButton.doClick();
    }
}
