/*
 * Receives a BaseTreeTable's cell-editing events: editing started, editing stopped and editor
 * removed, each with the cell's row and column.
 */
package unnamed;

import java.util.EventListener;
import java.util.EventObject;

import javax.swing.event.ChangeEvent;

public interface TreeTableEditListener extends EventListener {
	public void onEditCellAt(BaseTreeTable source, EventObject eObj,int row, int col);
	public void onEditingStopped(BaseTreeTable source, ChangeEvent changeEvent, int row, int col);
	public void onRemoveEditor(BaseTreeTable source,int row,int col);
}
