/*
 * Forwards each press of the About dialog's copy button to copyToClipboard, which builds and
 * places the text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyButtonListener implements ActionListener
{
  final AboutDialog dialog;

  CopyButtonListener( AboutDialog dialog )
  {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed( ActionEvent event )
  {
    dialog.copyToClipboard();
  }
}
