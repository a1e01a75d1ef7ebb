/*
 * Connects a BooleanCheckBoxCellEditor's check box to the EditorDelegate protocol. setValue
 * selects the box from a Boolean, and getCellEditorValue reads the selection back as a Boolean.
 */
package unnamed;

class CheckBoxEditorDelegate extends EditorDelegate
{
  final BooleanCheckBoxCellEditor editor;

  CheckBoxEditorDelegate(BooleanCheckBoxCellEditor editor)
  {
    super(editor);
        
    this.editor = editor;
  }

  @Override
  public void setValue(Object value)
  {
    // The value is unboxed, so it must be a non-null Boolean. A null value throws a
    // NullPointerException.
    editor.editorComponent.setSelected((Boolean)value);
  }
    
  @Override
  public Object getCellEditorValue()
  {
    return Boolean.valueOf(editor.editorComponent.isSelected());
  }
}
