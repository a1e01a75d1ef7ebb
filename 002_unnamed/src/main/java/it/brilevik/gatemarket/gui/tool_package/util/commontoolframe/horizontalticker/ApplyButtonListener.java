/*
 * Apply button handler: pushes the dialog's current settings to its listeners and, unlike OK,
 * leaves the dialog open.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyButtonListener
  implements ActionListener
{

  final TickerSettingsDialog dialog;

  ApplyButtonListener( TickerSettingsDialog dialog )
  {
    this.dialog = dialog;
  }

  public void actionPerformed( ActionEvent e )
  {
    dialog.applySettings();
  }
}
