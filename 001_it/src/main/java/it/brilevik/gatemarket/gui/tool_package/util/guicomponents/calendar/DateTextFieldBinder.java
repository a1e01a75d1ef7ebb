/*
 * Keeps a DatePropertyEditor in step with an AWT TextField: as the field's TextListener, it passes
 * the whole text on each change.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class DateTextFieldBinder
  implements TextListener
{
  final TextField textField;
  final DatePropertyEditor binder;

  DateTextFieldBinder(DatePropertyEditor binder, TextField textField)
  {
    this.binder = binder;
    this.textField = textField;
  }

  /**
   * Every edit, even a partial one, is handed over as text.
   */
  public void textValueChanged(TextEvent e) {
    this.binder.setAsText(this.textField.getText());
  }
}
