package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import javax.swing.table.TableCellEditor;

/**
 * Told by the row editing buttons of the strategy editor's tables (add, remove, move up, move
 * down, edit) what they do to the table, so that the panel owning the table can give the values of
 * a new row and keep its model in step.
 */
public interface TableEditorListener {

    /** The editor put a row in edit. */
    public void rowEdited(int row);

    /** The rows an action is about to work on. */
    public void rowsSelected(int[] rows);

    public void beforeAdd();

    public void afterAdd();

    /** The values of a row to add; null adds none. */
    public Object[] newRowValues();

    /** A row was added and the editor of its first cell started. */
    public void editingStarted(TableCellEditor editor);

    /** Rows were deleted; values holds what each of them held. */
    public void rowsDeleted(int[] rows, Object[][] values);

    /** The table changed after rows were removed. */
    public void rowsRemoved();

    /** The table changed after rows were moved up or down. */
    public void rowsMoved();
}
