/*
 * Edits a Boolean cell in a JTable or JTree with a centered check box. A CheckBoxEditorDelegate
 * writes the value into the box and reads it back, and it is also the box's action listener. Every
 * editing call (value, editability, stop, cancel) is forwarded to that delegate. When table
 * editing starts, the editor copies the background and border of the cell's current renderer, so
 * the cell looks the same while it is being edited.
 */
package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellEditor;

import it.brilevik.gatemarket.gui.ui.table.CellRenderer;

public class BooleanCheckBoxCellEditor extends AbstractCellEditor
  implements TableCellEditor, TreeCellEditor
{
  /**
   * Package-visible so CheckBoxEditorDelegate can set and read the box's selection directly.
   */
  JCheckBox editorComponent;
  private EditorDelegate delegate;
  int clickCountToStart = 1;
  /**
   * Static, so each new editor replaces it. getRenderer on any instance therefore returns the
   * renderer built by the most recently constructed editor.
   */
  private static BooleanCellRenderer renderer;

  public BooleanCheckBoxCellEditor()
  {
    renderer = new BooleanCellRenderer();
    editorComponent = new JCheckBox();
    editorComponent.setHorizontalAlignment(SwingConstants.CENTER);
    editorComponent.setForeground(editorComponent.getBackground());
    editorComponent.setMargin(new Insets(0, 0, 0, 0));

    // The delegate must exist before the next call registers it as the box's action listener.
    this.delegate = new CheckBoxEditorDelegate(this);

    editorComponent.addActionListener(delegate);
    // Swing's button UI skips its focus request on a mouse press when this is false, so clicking
    // the box does not take keyboard focus from the table.
    editorComponent.setRequestFocusEnabled(false);
  }

  public Component getComponent()
  {
    return editorComponent;
  }

  public void setClickCountToStart(int count)
  {
    clickCountToStart = count;
  }

  public int getClickCountToStart()
  {
    return clickCountToStart;
  }


  @Override
  public Object getCellEditorValue()
  {
    return delegate.getCellEditorValue();
  }


  @Override
  public boolean isCellEditable(EventObject anEvent)
  {
    return delegate.isCellEditable(anEvent);
  }


  @Override
  public boolean shouldSelectCell(EventObject anEvent)
  {
    return delegate.shouldSelectCell();
  }


  @Override
  public boolean stopCellEditing()
  {
    return delegate.stopCellEditing();
  }


  @Override
  public void cancelCellEditing()
  {
    delegate.cancelCellEditing();
  }


  @Override
  public Component getTreeCellEditorComponent(JTree tree,
    Object value,
    boolean isSelected,
    boolean expanded,
    boolean leaf,
    int row)
  {
    String stringValue = tree.convertValueToText(value, isSelected,
      expanded, leaf, row, false);

    delegate.setValue(stringValue);
    return editorComponent;
  }


  @Override
  public Component getTableCellEditorComponent(JTable table,
    Object value,
    boolean isSelected,
    int row,
    int column)
  {
    delegate.setValue(value);

    // The renderer is asked for the cell with hasFocus set to true, so the editor takes on the
    // focused-cell look of that renderer.
    TableCellRenderer r = table.getCellRenderer(row, column);
    Component c = r.getTableCellRendererComponent(table, value, isSelected,
      true, row, column);

    // take the look of the cell's renderer
    if(c != null)
    {
      editorComponent.setOpaque(true);
      editorComponent.setBackground(c.getBackground());
      if(c instanceof JComponent)
      {
        editorComponent.setBorder(((JComponent)c).getBorder());
      }
    }
    else
    {
      // With no renderer component there is nothing to copy. The box is made transparent so the
      // table's own background shows through.
      editorComponent.setOpaque(false);
    }
    return editorComponent;
  }

  /**
   * Returns the shared static renderer, not one tied to this instance.
   */
  public CellRenderer getRenderer()
  {
    return renderer;
  }
}
