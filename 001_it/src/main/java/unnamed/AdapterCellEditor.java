/*
 * Table cell editor that hands all editing to one ParamComponent. Every edited cell shows the
 * adapter's editor component, and the value read back is the adapter's text.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class AdapterCellEditor extends AbstractCellEditor implements TableCellEditor
{
  
  protected ParamComponent adapter;
  
  public AdapterCellEditor(ParamComponent adapter)
  {
    this.adapter = adapter;
  }
  
  public ParamComponent getAdapter()
  {
    return adapter;
  }
  
  @Override
  public Object getCellEditorValue()
  {
    return adapter.getText();
  }
  
  @Override
  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected, int row, int column)
  {
    // Table, value and position are ignored, so the cell's current value is not pushed into the
    // adapter here.
    return adapter.getEditorComponent();
  }

  /**
   * Reports the adapter's editable flag.
   */
  public boolean isCellEditable2() {
    return adapter.isEditable();
  }
}
