/*
 * Edits the string list held in column 1 of a table, using a ListEditor over a subset-string type,
 * and it opens only on a double click. When editing starts, it loads the cell's array into the
 * editor, then widens the column and heightens the row to fit the editor. It also re-posts the
 * opening click as an EditorActionEvent so the editor receives that click too. Calls made while
 * that re-posted event is dispatched are passed over, so the editor's own click neither reloads
 * nor closes it. After a stop or cancel, reset restores the saved column width and row height.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubSetString;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import unnamed.AdapterCellEditor;
import unnamed.MarketService;

class ActionCellEditor extends AdapterCellEditor {
	/**
	 * The row being edited. reset sets it to -1 and then does nothing more until the next edit
	 * sets it again.
	 */
	private int currRow;
	/**
	 * The column width saved at edit start, which reset puts back.
	 */
	private int currCellWidth;
	private TableColumn actsColumn;
	private JTable table;
	JScrollPane scrollTable;

	public ActionCellEditor(JScrollPane scrollTable, JTable table, MarketService marketService, ToolIdentifier toolIdentifier, int winListenerId, Window window) {
		super(new ListEditor(TypeRegistry.getInstance().getType(SubSetString.class.getName()), true, true, marketService, toolIdentifier, winListenerId, window));
		this.scrollTable = scrollTable;
		this.table = table;
		this.actsColumn = table.getColumnModel().getColumn(1);
		// Fixes the editor's preferred size at its minimum, and updateEditorSize compares the cell
		// against that size.
		this.adapter.getEditorComponent().setPreferredSize(this.adapter.getEditorComponent().getMinimumSize());
	}

	private void updateEditorSize() {
		((ListEditor)this.adapter).setValues((String[])this.table.getValueAt(this.currRow, 1));
		// Saved before any widening, so reset can restore the width the user had.
		this.currCellWidth = this.actsColumn.getWidth();
		int rowHeight = this.table.getRowHeight();
		int rowMargin = this.table.getRowMargin();
		int columnMargin = this.table.getColumnModel().getColumnMargin();
		Dimension preferredSize = this.adapter.getEditorComponent().getPreferredSize();
		// Example: a 100-wide column with a column margin of 1 and a 150-wide editor gives 99 <
		// 150. The preferred width then becomes 151.
		if (this.currCellWidth - columnMargin < preferredSize.width) {
			this.actsColumn.setPreferredWidth(preferredSize.width + columnMargin);
			// laid out before the edit starts, so that the widths it gives stop no edit
			this.table.doLayout();
		}

		// Only this row grows; every other row keeps the table's row height.
		if (rowHeight - rowMargin < preferredSize.height) {
			this.table.setRowHeight(this.currRow, preferredSize.height + rowMargin);
		}

		// Re-post the opening click inside the cell so the editor receives it too
		AWTEvent currentEvent = EventQueue.getCurrentEvent();
		Toolkit toolkit;
		// EditorActionEvent is excluded so that the re-posted event does not post yet another one.
		if (currentEvent instanceof MouseEvent && !(currentEvent instanceof EditorActionEvent)) {
			MouseEvent mouseEvent = (MouseEvent)currentEvent;
			if (mouseEvent.getButton() == MouseEvent.BUTTON1) {
				// The copy lands at the top-left corner of column 1 in the clicked row and is
				// stamped one millisecond after the original.
				Rectangle cellRect = this.table.getCellRect(this.table.rowAtPoint(mouseEvent.getPoint()), 1, true);
				toolkit = Toolkit.getDefaultToolkit();
				toolkit.getSystemEventQueue().postEvent(new EditorActionEvent((Component)mouseEvent.getSource(), mouseEvent.getID(), mouseEvent.getWhen() + 1L, mouseEvent.getModifiers(), cellRect.x, cellRect.y, mouseEvent.getClickCount(), mouseEvent.isPopupTrigger(), mouseEvent.getButton()));
			}
		}

		// Queued with invokeLater so the task runs after the current event, once the last row's
		// new height is in place.
		if (this.currRow == this.table.getRowCount() - 1) {
			SwingUtilities.invokeLater(new ScrollToBottomTask(this));
		}

	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// While the re-posted click is dispatched, the editor comes back as it is, without
		// reloading values or resizing again.
		if (EventQueue.getCurrentEvent() instanceof EditorActionEvent) {
			return this.adapter.getEditorComponent();
		} else {
			this.currRow = row;
			this.updateEditorSize();
			return this.adapter.getEditorComponent();
		}
	}

	@Override
	public Object getCellEditorValue() {
		return ((ListEditor)this.adapter).getValues();
	}

	@Override
	public boolean isCellEditable(EventObject event) {
		if (event instanceof MouseEvent) {
			// A mouse start needs at least two clicks. Any other event, or null, may start
			// editing.
			return ((MouseEvent)event).getClickCount() >= 2;
		} else {
			return true;
		}
	}

	@Override
	public boolean stopCellEditing() {
		// A stop raised by the re-posted click reports success but keeps the edit open and the
		// enlarged sizes in place.
		if (EventQueue.getCurrentEvent() instanceof EditorActionEvent) {
			return true;
		} else {
			super.stopCellEditing();
			this.reset();
			return true;
		}
	}

	@Override
	public void cancelCellEditing() {
		// A cancel raised by the re-posted click is ignored for the same reason.
		if (EventQueue.getCurrentEvent() instanceof EditorActionEvent) {
			;
		} else {
			super.cancelCellEditing();
			this.reset();
		}
	}

	public void reset() {
		if (this.currRow != -1) {
			((ListEditor)this.adapter).clear();
			this.actsColumn.setPreferredWidth(this.currCellWidth);
			this.actsColumn.setWidth(this.currCellWidth);
			// Setting the row back to the table-wide row height undoes the per-row height from
			// updateEditorSize.
			this.table.setRowHeight(this.currRow, this.table.getRowHeight());
			this.currRow = -1;
		}
	}
}
