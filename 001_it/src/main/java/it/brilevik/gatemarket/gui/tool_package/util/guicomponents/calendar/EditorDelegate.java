package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.EditorEventListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.EditorStateEvent;
import it.brilevik.gatemarket.gui.util.laf.themes.ArrowButton;

import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.util.EventObject;

/**
 * The delegate class which handles the state, focus and mouse events of the <code>CalendarField</code>.
 * 
 */
@SuppressWarnings("serial")
public class EditorDelegate implements CalendarEditorListener, EditorEventListener,
    MouseListener, Serializable {
  private int type;
  final DateCellEditor editor;

  protected EditorDelegate(DateCellEditor tablecelleditor) {
    editor = tablecelleditor;
  }

  /**
   * Returns the value of the <code>CalendarField editor component</code>.
   */
  public Object getCellEditorValue() {
    // Returns the field's text, so a table receives a String after editing.
    return editor.editorComponent.getText();
  }

  /**
   * Sets the value of the <code>CalendarField editor component</code>.
   */
  public void setValue(Object value) {
    editor.editorComponent.setText((value != null) ? value.toString() : "");
  }

  /**
   * Returns true to indicate that editing has begun if the event
   * was a <code>MouseEvent</code> and
   * <code>clickCountToStart</code> clicks occurred.
   *
   * @return true after <code>MouseEvent</code> complete
   */
  public boolean isCellEditable(EventObject event) {
    if (event instanceof MouseEvent) {
      // Keyboard and other non-mouse events never start editing; only a mouse event with enough
      // clicks does.
      return ( (MouseEvent) event).getClickCount() >= editor.clickCountToStart;
    }

    return false;
  }

  /**
   * Controls whether the selection should change. This always returns true.
   *
   * @return true
   */
  public boolean shouldSelectCell(EventObject event) {
    return true;
  }

  /**
   * Does nothing besides accepting the start of editing.
   *
   * @param event the object event
   * @return always returns <code>true</code>
   */
  public boolean startCellEditing(EventObject event) {
    return true;
  }

  /**
   * Stops editing by notifying the editor's listeners.
   *
   * @return always returns <code>true</code>
   */
  public boolean stopCellEditing() {
    editor.fireEditingStopped();

    return true;
  }

  /**
   * Cancels editing by notifying the editor's listeners.
   */
  public void cancelCellEditing() {
    editor.fireEditingCanceled();
  }

  //Implementing the EditorEventListener
  /**
   * Handles the state change of the <code>CalendarField editor
   * component</code>: stops editing when the state goes from type 3 to type 0.
   *
   * @param ese the state event
   * @see EditorEventListener#stateChanged(EditorStateEvent)
   */
  @Override
  public void stateChanged(EditorStateEvent ese) {

    int newType = ese.getType();

    // Editing stops only on a change from state 3 to state 0; the last state is stored afterward
    // for the next comparison.
    if (this.type == 3 &&
        newType == 0) {
      editor.stopCellEditing();
    }

    this.type = newType;
  }

  /*
   * Focus gained is ignored.
   */
  @Override
  public void focusGained(FocusEvent e) {
  }

  /**
   * Stop editing when focus is lost on CalendarField
   *
   * @param e the FocusEvent
   */
  @Override
  public void focusLost(FocusEvent e) {
    // Losing focus commits the edit, and it does not cancel it.
    editor.stopCellEditing();
  }

//Mouse Event

  public void mouseClicked(MouseEvent e) {}

  public void mousePressed(MouseEvent e) {}

  public void mouseReleased(MouseEvent e) {
    /*
     * do an internal click on the CalendarField's drop-down button
     */
    ( (ArrowButton) editor.editorComponent.getComponents()[1]).doClick();
  }

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}
}
