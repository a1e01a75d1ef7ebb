package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.EditorEventListener;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeCellEditor;

/**
 * A TableCellEditor for a CalendarField.
 * 
 */
@SuppressWarnings("serial")
public class DateCellEditor extends AbstractCellEditor implements TableCellEditor,
    TreeCellEditor {
  /* The delegate responsible for editing value interaction. */
  protected EditorDelegate delegate;
  /* The default number of clicks to start editing. */
  protected int clickCountToStart = 2;
  /* The CalendarField which makes up the editor. */
  protected CalendarField editorComponent;

  /**
   * Constructs a <code>DateCellEditor</code> using the specified
   * calendar and sets the <code>clickCountToStart</code> to two
   * (double-click to start editing).
   *
   * @param calendarField  a CalendarField object for editing
   *
   */
  public DateCellEditor(CalendarField calendarField) {
    // The field is both the edited value holder and the component returned to the table or tree.
    editorComponent = calendarField;

    clickCountToStart = 2;
    // The delegate is created before registration because it receives the field's state, focus and
    // mouse events below.
    delegate = new EditorDelegate(this);

    // register for state- and focus-events!
    calendarField.addEditorEventListener((EditorEventListener) (delegate));
    // State events from the field decide when editing stops; see EditorDelegate.stateChanged.
    calendarField.addCalendarEditorListener((CalendarEditorListener) (delegate));

    // register with the field component to react on clicks on it
    calendarField.getFieldComponent().addMouseListener(delegate);
  }

  /**
   * returns the Component used in the CellEdit.
   * 
   */
  public Component getComponent() {
    return editorComponent;
  }

  /**
   * Sets the number of clicks needed to start editing.
   *
   * @param count  an int specifying the number of clicks needed to start
   *               editing
   * @see   #getClickCountToStart
   */
  public void setClickCountToStart(int count) {
    clickCountToStart = count;
  }

  /**
   * Returns the number of clicks needed to start editing.
   *
   */
  public int getClickCountToStart() {
    return clickCountToStart;
  }

  /**
   * Re-declared so that the delegate in this package can fire the event.
   */
  @Override
  protected void fireEditingStopped() {
    super.fireEditingStopped();
  }

  /**
   * Re-declared so that the delegate in this package can fire the event.
   */
  @Override
  protected void fireEditingCanceled() {
    super.fireEditingCanceled();
  }

  //Implementing the CellEditor Interface
  /**
   * Forwards the message from the CellEditor to the delegate.
   *
   * @see EditorDelegate#getCellEditorValue
   */
  public Object getCellEditorValue() {
    return delegate.getCellEditorValue();
  }

  /**
   * Forwards the message from the CellEditor to the delegate.
   *
   * @see EditorDelegate#isCellEditable(EventObject)
   */
  public boolean isCellEditable(EventObject anEvent) {
    return delegate.isCellEditable(anEvent);
  }

  /**
   * Forwards the message from the CellEditor to the delegate.
   *
   * @see EditorDelegate#shouldSelectCell(EventObject)
   */
  public boolean shouldSelectCell(EventObject anEvent) {
    return delegate.shouldSelectCell(anEvent);
  }

  /**
   * Forwards the message from the CellEditor to the delegate.
   *
   * @see EditorDelegate#stopCellEditing()
   */
  public boolean stopCellEditing() {
    return delegate.stopCellEditing();
  }

  /**
   * Forwards the message from the CellEditor to the delegate.
   *
   * @see EditorDelegate#cancelCellEditing()
   */
  public void cancelCellEditing() {
    delegate.cancelCellEditing();
  }

  //Implementing the TreeCellEditor Interface
  /**
   * Implements the <code>TreeCellEditor</code> interface.
   */
  public Component getTreeCellEditorComponent(JTree tree, Object value,
                                              boolean isSelected,
                                              boolean expanded, boolean leaf,
                                              int row) {
    // Tree values are converted to their display text first, so the field receives a string and
    // not the node object.
    String stringValue = tree.convertValueToText(value, isSelected, expanded,
        leaf, row, false);

    delegate.setValue(stringValue);

    return editorComponent;
  }

  //Implementing the CellEditor Interface
  /**
   * Implements the <code>TableCellEditor</code> interface.
   */
  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected,
                                               int row, int column) {
    // The field shows value.toString(), or an empty text for null; getCellEditorValue returns that
    // text, not a Date.
    delegate.setValue(value);

    return editorComponent;
  }
}
