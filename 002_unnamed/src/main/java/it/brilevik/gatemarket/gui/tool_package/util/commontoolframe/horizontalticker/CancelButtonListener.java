/*
 * Cancel button handler: hides the settings dialog without applying anything, so pending choices
 * remain in its fields until the next apply.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener
implements ActionListener
{

  final TickerSettingsDialog dialog;

  CancelButtonListener( TickerSettingsDialog dialog )
  {
    this.dialog = dialog;
  }

  public void actionPerformed( ActionEvent e )
  {
    dialog.hideDialog();
  }
}
