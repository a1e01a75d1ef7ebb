/*
 * Cell editor delegate over a ParsedTextField: values go in through setValue, and the result is
 * read back as the field's raw text.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import javax.swing.DefaultCellEditor;

class TextFieldEditorDelegate extends DefaultCellEditor.EditorDelegate
{
  final ParsedTextField textField;
  final FormattedCellEditor owner;

  TextFieldEditorDelegate(FormattedCellEditor owner, ParsedTextField paramParsedTextField)
  {
    // EditorDelegate is an inner class of DefaultCellEditor, so it needs an enclosing editor
    // instance.
    owner.super();
    this.owner = owner;
    this.textField = paramParsedTextField;
  }

  public void setValue(Object paramObject)
  {
    this.textField.setValue(paramObject);
  }

  public Object getCellEditorValue()
  {
    return this.textField.getText();
  }
}
