/*
 * TimeField whose createField builds an EnterKeyField, passing itself both as the owning dialog
 * and as the container. That field reads dialogTimeSelector only when a key arrives, not when it
 * is created.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JTextField;

class FieldDialog extends TimeField {

  FieldDialog(DialogTimeSelector dialogTimeSelector, boolean in, String format, ToolIdentifier identifier) {
    super(in, format, identifier);
    this.dialogTimeSelector = dialogTimeSelector;
  }
  
  @Override
  protected void createField(boolean in, String format) {
    txt = new EnterKeyField(this, in, format, this);
    txt.setHorizontalAlignment(JTextField.CENTER);
  }

  final DialogTimeSelector dialogTimeSelector;

}
