/*
 * Radio-button action choosing descriptions as the visible code ("Desc") and flagging the change
 * so the next apply sends it to listeners.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DescriptionAction
  extends AbstractAction
{

  final TickerSettingsDialog dialog;

  DescriptionAction( TickerSettingsDialog dialog, String name )
  {
    super( name );
    this.dialog = dialog;
  }

  public void actionPerformed( ActionEvent a )
  {
    dialog.visibleCodeChanged = true;
    dialog.visibleCode = "Desc";
  }
}
