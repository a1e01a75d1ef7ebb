/*
 * Table model over one desk's list of ToolFrames, shared by reference with DeskTableManager. Each
 * row is one frame, and the columns are the frame, its description, a status string and its desk
 * Point. Every cell read and editability check first stores the row's frame in the manager's
 * currentFrame, which the private status helpers read, so those helpers are valid only right after
 * that store.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.Point;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class FrameTableModel extends AbstractTableModel {

	List list;
	final DeskTableManager manager;

	public FrameTableModel(DeskTableManager manager, List list) {
		super();
		this.manager = manager;
		this.list = list;
	}

	public int getColumnCount() {
		// Drops the last name, Desk, when showDeskColumn is false, giving 3 columns instead of 4.
		return (manager.showDeskColumn ? manager.columnNames.length : manager.columnNames.length - 1);
	}

	public int getRowCount() {
		return list.size();
	}

	public Object getValueAt(int row, int col) {
		manager.currentFrame = (ToolFrame) list.get(row);
		if (col == 0) return manager.currentFrame;
		if (col == 1) return manager.currentFrame.getToolIdentifier().getDescription();
		if (col == 2) {
			// Checked in this order, so a frame that is both saving and disposed reads Saving;
			// Saved and Save Failed also need the frame to be disposed.
			if (isSaving()) return "Saving";
			if (isLoading()) return "Loading";
			if (isSaved()) return "Saved";
			if (isSaveFailed()) return "Save Failed";
			return "Working";
		}
		// otherwise read the desk point associated to the frame
		manager.p = (Point) manager.mapOfDesk.get(manager.currentFrame.getToolName());
		if (manager.p == null) { // not in the desk map: derive it from the frame's desk
			manager.p = DeskManager.deskPointAt(manager.currentFrame.getDesk());
			return manager.p;
		}
		return manager.p;
	}

	private boolean isSaving() {
		return manager.currentFrame.isSaving();
	}

	private boolean isLoading() {
		return manager.currentFrame.isReloading();
	}

	private boolean isSaveFailed() {
		return manager.currentFrame.isDisposed() && manager.currentFrame.isSaveFailed();
	}

	private boolean isSaved() {
		return manager.currentFrame.isDisposed() && manager.currentFrame.isSaved();
	}

	public String getColumnName(int columnIndex) {
		return manager.columnNames[columnIndex];
	}

	public boolean isCellEditable(int row, int col) {
		ToolFrame frame = (ToolFrame) list.get(row);
		manager.currentFrame = frame;
		// Only Name and Desk are editable, and only while the status would read Working.
		return (col == 0 || col == 3) && !isSaving() && !isLoading() && !isSaveFailed() && !isSaved();
	}
}
