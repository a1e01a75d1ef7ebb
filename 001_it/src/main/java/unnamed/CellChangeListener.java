/*
 * Declares callbacks for an EditableColumnTable's cell events, each given the table and the cell's
 * row and column: a generic event, a change event, or a moved current cell.
 */
package unnamed;

import java.util.EventListener;
import java.util.EventObject;

import javax.swing.event.ChangeEvent;

/**
 * Listener for the cell events of an EditableColumnTable.
 */
public interface CellChangeListener extends EventListener
{
    public abstract void onCellEvent(EditableColumnTable table, EventObject e, int row, int column);
    public abstract void onCellChange(EditableColumnTable table, ChangeEvent e, int row, int column);
    public abstract void onCellIndexChange(EditableColumnTable table, int row, int column);

}
