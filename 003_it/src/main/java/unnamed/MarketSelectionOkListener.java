/*
 * OK-button handler: reports the dialog's checked market ids to its callback, then disposes the
 * dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarketSelectionOkListener implements ActionListener{

  final MarketSelectionDialog dialog;

  MarketSelectionOkListener(MarketSelectionDialog dialog) {
    this.dialog = dialog;
  }
  
  
  @Override
  public void actionPerformed(ActionEvent e) {
    //callback method
    dialog.callback.onSelected(dialog.getSelectedValues());
    dialog.dispose();
  }
  
}
