/*
 * Radio-button action choosing symbols as the visible code ("Symb") and setting visibleCodeChanged
 * so the next apply pushes the change to listeners.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SymbolAction
  extends AbstractAction
{

  final TickerSettingsDialog dialog;

  SymbolAction( TickerSettingsDialog dialog, String name )
  {
    super( name );
    this.dialog = dialog;
  }

  public void actionPerformed( ActionEvent a )
  {
    dialog.visibleCodeChanged = true;
    dialog.visibleCode = "Symb";
  }
}
