/*
 * Forwards each typed, pressed and released key event to the matching handle method of the
 * DecimalTextField given at construction, whose own constructor registers this listener on itself.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DecimalTextFieldKeyListener extends KeyAdapter
{
  final DecimalTextField	textField;

  public DecimalTextFieldKeyListener(DecimalTextField aTextField)
  {
    textField = aTextField;
  }

  public void keyTyped(KeyEvent ev)
  {
    textField.handleKeyTyped(ev);
  }

  public void keyPressed(KeyEvent ev)
  {
    textField.handleKeyPressed(ev);
  }

  public void keyReleased(KeyEvent ev)
  {
    textField.handleKeyReleased(ev);
  }
}
