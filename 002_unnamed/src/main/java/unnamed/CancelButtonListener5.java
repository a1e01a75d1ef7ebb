/*
 * Cancels the service allocation dialog by hiding it, re-enabling and raising its owner window,
 * then disposing of the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Chiude la finestra per l'allocazione server
 */
class CancelButtonListener5 implements ActionListener
{
 final ServiceAllocDialog dialog;
 
 CancelButtonListener5(ServiceAllocDialog dialog)
 {
  this.dialog=dialog;
 }
 
 @Override
 public void actionPerformed(ActionEvent ae)
 {
  dialog.setVisible(false);
  // The owner is re-enabled so it accepts input again once this dialog closes.
  dialog.owner.setEnabled(true);
  dialog.owner.toFront();
  dialog.dispose();
 }
}
