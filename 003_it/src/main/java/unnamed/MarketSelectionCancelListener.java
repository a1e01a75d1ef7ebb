/*
 * Close-button handler: notifies the dialog's callback of cancellation, then disposes the dialog,
 * so no selection is reported.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarketSelectionCancelListener implements ActionListener{

  final MarketSelectionDialog dialog;

  MarketSelectionCancelListener(MarketSelectionDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    //callback method
    dialog.callback.onCancel();
    dialog.dispose();
  }
}
