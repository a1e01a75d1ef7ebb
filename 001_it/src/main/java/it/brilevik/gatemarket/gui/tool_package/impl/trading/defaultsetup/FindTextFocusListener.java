/*
 * Ties the find field to focus: gaining focus makes it editable and starts a search, while losing
 * focus clears its text, locks it and stops the search, so every search starts from an empty
 * field.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FindTextFocusListener implements FocusListener
{
  final AbstractSetupPanel setupPanel;

  FindTextFocusListener(AbstractSetupPanel setupPanel)
  {
    this.setupPanel = setupPanel;
  }

  public void focusGained( FocusEvent e )
  {
    setupPanel.findText.setEnabled( true );
    setupPanel.findText.setEditable( true );
    setupPanel.startFind();
  }

  public void focusLost( FocusEvent e )
  {
    setupPanel.findText.setText( "" );
    setupPanel.findText.setEnabled( false );
    setupPanel.findText.setEditable( false );
    setupPanel.stopFind();
  }
}
