/*
 * OK button handler: applies the settings first and then hides the dialog, so listeners get the
 * new values before it disappears.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener
  implements ActionListener
{

  final TickerSettingsDialog dialog;

  OkButtonListener( TickerSettingsDialog dialog )
  {
    this.dialog = dialog;
  }

  public void actionPerformed( ActionEvent e )
  {
    dialog.applySettings();
    dialog.hideDialog();
  }
}
