/*
 * Radio-button action that records the light colour scheme as colorType 0, the dialog's default;
 * listeners see it only after an apply.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class LightColourAction
  extends AbstractAction
{

  final TickerSettingsDialog dialog;

  LightColourAction( TickerSettingsDialog dialog, String name )
  {
    super( name );
    this.dialog = dialog;
  }

  public void actionPerformed( ActionEvent a )
  {
    dialog.colorType = 0;
  }
}
