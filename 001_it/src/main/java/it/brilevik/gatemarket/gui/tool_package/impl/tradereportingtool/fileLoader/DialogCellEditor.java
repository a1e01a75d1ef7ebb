/*
 * Table cell editor that pops up a time-picking dialog just below the clicked cell instead of
 * editing text in place. A single click starts editing. Each edit disposes any earlier dialog and
 * opens a new one, and the read-only text field returned to the table shows the value while the
 * dialog is open. The dialog's OK button drives the editor delegate, so clicking it ends editing,
 * and the value handed back comes from the dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.DefaultCellEditor;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

class DialogCellEditor
    extends DefaultCellEditor
    implements AncestorListener {
  private static TableCellEditor INSTANCE = null;
  private EditorDialog            editor;
  private GTable table;
  private int row, column;

  public static TableCellEditor create() {
    return new DialogCellEditor();
  }

  private DialogCellEditor() {
    super(new JTextField());
  }

  public int getClickCountToStart() {
    return 1;
  }

  public Object getCellEditorValue() {
    return editor.getCellEditorValue();
  }

  public Component getTableCellEditorComponent(JTable table,
                                               Object value,
                                               boolean isSelected,
                                               int row, int column) {

    this.table = (GTable) table;
    this.row = row;
    this.column = column;

    if (editor != null)
      releaseEditor();

    // The table must sit in a JFrame's root pane, or this cast throws.
    editor = new EditorDialog(this,
                              (JFrame) this.table.getRootPane().getParent());
    editor.addActionListener(delegate);
    delegate.setValue(value);
    editor.setValue( (String) value);
    ( (JTextField) editorComponent).setEditable(false);
    editorComponent.addAncestorListener(this);

    positionEditor();
    editor.pack();
    editor.setVisible(true);
    return editorComponent;

  }

  /**
   * Places the dialog at the cell's bottom-left corner in screen coordinates. For example, a table
   * at (100, 200) on screen with a cell at (50, 40) of height 18 puts the dialog at (150, 258).
   */
  private void positionEditor() {
    Rectangle rect = table.getCellRect(this.row, this.column, true);
    Point p0 = rect.getLocation();
    Point p1 = table.getLocationOnScreen();
    p1.translate(p0.x, p0.y);
    p1.translate(0, rect.height);
    editor.setLocation(p1);

  }

  /**
   * The table drops its listener when it removes the editor, so the dialog closes along with the
   * edit.
   */
  public void removeCellEditorListener(CellEditorListener l) {
    super.removeCellEditorListener(l);
    editor.dispose();
  }

  public boolean stopCellEditing() {
    super.stopCellEditing();
    releaseEditor();
    fireEditingStopped();
    return true;
  }

  private void releaseEditor() {
    editorComponent.removeAncestorListener(this);
    editor.dispose();
  }

  public void cancelCellEditing() {
    releaseEditor();
    fireEditingCanceled();
  }

  public void ancestorAdded(AncestorEvent event) {
  }

  public void ancestorMoved(AncestorEvent event) {
    positionEditor();
  }

  public void ancestorRemoved(AncestorEvent event) {
  }

}
