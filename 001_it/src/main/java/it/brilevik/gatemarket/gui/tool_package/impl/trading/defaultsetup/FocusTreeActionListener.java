/*
 * Moves keyboard focus to the setup panel's jTree whenever the action it is registered on fires;
 * it holds no state beyond that panel.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FocusTreeActionListener implements ActionListener
{
  final AbstractSetupPanel setupPanel;

  FocusTreeActionListener(AbstractSetupPanel setupPanel)
  {
    this.setupPanel = setupPanel;
  }

  public void actionPerformed( ActionEvent e )
  {
    setupPanel.jTree.requestFocus();
  }
}
