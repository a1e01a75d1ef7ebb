/*
 * Table cell editor for column 1 that shows a RelationKeysPanel. At edit start it records the row
 * and its RelationDef, reloads the panel, and widens the column or heightens the row to fit; reset
 * restores them. It posts a marked EditorActionEvent copy of the starting click. Each entry point
 * checks EventQueue.getCurrentEvent for that type, so the copy neither restarts the edit nor stops
 * or cancels it. A mouse start needs a double click.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RelationDef;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class RelationCellEditor  extends AbstractCellEditor implements TableCellEditor {
  private JTable table;
  /**
   * Row under edit; reset sets it to -1 to mean no edit in progress.
   */
  private int currRow;
  private RelationDef currRelation;
  /**
   * Column width saved before widening, which reset puts back.
   */
  private int currCellWidth;
  private TableColumn relationColumn;
  private RelationKeysPanel relPanel;
  private ToolIdentifier unit;
  
  public RelationCellEditor(JTable table, RelationsPanel relationsPanel, ToolIdentifier unit) {
  	this.table = table;
  	this.unit = unit;
    // Bound to column 1 of the column model as it is at construction.
    this.relationColumn = this.table.getColumnModel().getColumn(1);
    this.relPanel = new RelationKeysPanel(this, relationsPanel, this.unit, table);
  }
  
  public int getCurrentRow() {
    return currRow;
  }
  
  public RelationDef getCurrentRelation() {
    return currRelation;
  }
  
  private void layoutEditor() {
    this.relPanel.reload();
    // The width is saved before any change so that reset can restore it.
    this.currCellWidth = this.relationColumn.getWidth();
    int rowHeight = this.table.getRowHeight();
    int rowMargin = this.table.getRowMargin();
    int colMargin = this.table.getColumnModel().getColumnMargin();
    Dimension rpPrefSize = this.relPanel.getPreferredSize();
    // Example: width 150, margin 1 and a panel that wants 275 set the preferred width to 276.
    if (this.currCellWidth - colMargin < rpPrefSize.width) {
      this.relationColumn.setPreferredWidth(rpPrefSize.width + colMargin);
      // laid out before the edit starts, so that the widths it gives stop no edit
      this.table.doLayout();
    }
    // Only the edited row grows. Example: row height 16, margin 1 and a panel 49 high give that
    // row a height of 50.
    if (rowHeight - rowMargin < rpPrefSize.height) {
      this.table.setRowHeight(this.currRow, rpPrefSize.height + rowMargin);
    }
    // re-post the click at the cell origin as a marked event, which the editor ignores
    AWTEvent currEvent = EventQueue.getCurrentEvent();
    if (currEvent instanceof MouseEvent && !(currEvent instanceof EditorActionEvent)) {
      MouseEvent me = (MouseEvent)currEvent;
      if (me.getButton() == MouseEvent.BUTTON1) {
        // The copy is aimed at the top-left of column 1 in the clicked row, one millisecond later.
        // It keeps the original's source, id, modifiers, click count and button.
        Rectangle r = this.table.getCellRect(this.table.rowAtPoint(me.getPoint()), 1, true);
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new EditorActionEvent((Component)
                       me.getSource(),
                       me.getID(),
                       me.getWhen() + 1L,
                       me.getModifiers(),
                       r.x,
                       r.y,
                       me.getClickCount(),
                       me.isPopupTrigger(),
                       me.getButton()));
      }
    }
  }
  
  /**
   * A call made while the marked event is dispatched returns the panel without touching the row,
   * the relation or the layout.
   */
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    if (EventQueue.getCurrentEvent() instanceof EditorActionEvent) {
      return this.relPanel;
    }
    this.currRow = row;
    this.currRelation = (RelationDef)table.getValueAt(row, 1);
    layoutEditor();
    return this.relPanel;
  }
  
  /**
   * Null when the cache class is the empty entry.
   */
  public Object getCellEditorValue() {
    return this.relPanel.getRelation();
  }
  
  /**
   * Mouse events need at least two clicks; any other event type starts editing.
   */
  public boolean isCellEditable(EventObject e) {
    if (e instanceof MouseEvent) {
      return (((MouseEvent)e).getClickCount() >= 2);
    }
    return true;
  }
  
  /**
   * Always returns true. During the marked event it does nothing, so the synthetic click cannot
   * end the edit it belongs to.
   */
  public boolean stopCellEditing() {
    if (EventQueue.getCurrentEvent() instanceof EditorActionEvent) {
      return true;
    }
    super.stopCellEditing();
    reset();
    return true;
  }
  
  public void cancelCellEditing() {
    if (EventQueue.getCurrentEvent() instanceof EditorActionEvent) {
      return;
    }
    super.cancelCellEditing();
    reset();
  }

  /**
   * Returns early when no edit is in progress. Otherwise it restores both the preferred and the
   * actual column width, resets the row to the table's default height, and clears the row and the
   * relation.
   */
  public void reset() {
    if (this.currRow == -1) {
      return;
    }
    this.relPanel.reset();
    this.relationColumn.setPreferredWidth(this.currCellWidth);
    this.relationColumn.setWidth(this.currCellWidth);
    table.setRowHeight(this.currRow, table.getRowHeight());
    this.currRow = -1;
    this.currRelation = null;
  }
}
