/*
 * Forwards every text change of an AWT TextField to its TextValueEditor by passing the field's
 * whole current text to setAsText.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class TextFieldBinder implements TextListener {
  final TextField textField;
  final TextValueEditor owner;

  TextFieldBinder(TextValueEditor valueEditor, TextField textField) {
    owner = valueEditor;
    this.textField = textField;
  }

  public void textValueChanged(TextEvent e) {
    owner.setAsText(textField.getText());
  }
}
