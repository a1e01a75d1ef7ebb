/*
 * Callback receiving a cell event, with the table, the triggering event, and the cell's row and
 * column.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.util.EventObject;

import unnamed.EditableColumnTable;

public interface LinkListener {

    void onCellEvent(EditableColumnTable table, EventObject e, int row, int column);
}
