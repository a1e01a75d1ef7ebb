package unnamed;

import java.util.EventListener;
import java.util.EventObject;

import javax.swing.event.ChangeEvent;

/**
 * Listener notified of the cell editing events of an {@link EditableTable}.
 */
public interface CellEditListener extends EventListener {
	/**
	 * Method called when editing of a cell has started.
	 * @param source Table being edited
	 * @param eObj Event object triggering the editing
	 * @param row Row the editor acts on
	 * @param col Column the editor acts on
	 */
	public void onEditCellAt(EditableTable source, EventObject eObj,int row,int col);
    /**
     * Method called when editing of a cell has stopped.
     * @param source Edited table
     * @param event Event object triggering this method
     * @param row Row the editor acted on
     * @param col Column the editor acted on
     */
	public void onEditingStopped(EditableTable source,ChangeEvent event,int row,int col);
    /**
     * Method called when the cell editor was removed from the table.
     * @param source Edited table
     * @param row Row the editor acted on
     * @param col Column the editor acted on
     */
	public void onRemoveEditor(EditableTable source,int row,int col);
}
