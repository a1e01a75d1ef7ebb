/*
 * Routes each action event from the copy button to the dialog, which builds and places the
 * summary.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyButtonListener implements ActionListener
{

  final AboutDialog dialog;

  CopyButtonListener(AboutDialog dialog)
  {
    this.dialog = dialog;
  }


  @Override
  public void actionPerformed(ActionEvent e)
  {
    dialog.copyToClipboard();
  }

}
