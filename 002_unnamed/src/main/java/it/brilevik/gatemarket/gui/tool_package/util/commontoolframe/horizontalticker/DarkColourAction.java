/*
 * Radio-button action that records the dark colour scheme as colorType 1; listeners see it only
 * when the dialog's settings are applied.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DarkColourAction
  extends AbstractAction
{

  final TickerSettingsDialog dialog;

  DarkColourAction( TickerSettingsDialog dialog, String name )
  {
    super( name );
    this.dialog = dialog;
  }

  public void actionPerformed( ActionEvent a )
  {
    dialog.colorType = 1;
  }

}
