/*
 * Alert table that shows each row's full text in the dialog's detail pane, either on selection or,
 * while nothing is selected, on mouse hover. init wires up the Escape key, selection, mouse and
 * header listeners, destroy removes them again, and packColumn fits a column to its widest header
 * or cell.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyledDocument;

/**
 * Table showing alerts detail
 *
 *
 */
class MessageTable extends JTable {

	/**
	 * The dialog whose detail pane showRow writes into.
	 */
	final MessageDialog dialog;

	public MessageTable(MessageDialog dialog) {
		super();
		this.dialog = dialog;
		init();

	}

	public MessageTable(MessageDialog dialog, TableModel dm) {
		super(dm);
		this.dialog = dialog;
		init();

	}

	public MessageTable(MessageDialog dialog, TableModel dm, TableColumnModel cm) {
		super(dm, cm);
		this.dialog = dialog;
		init();

	}

	public MessageTable(MessageDialog dialog, TableModel dm, TableColumnModel cm,
			ListSelectionModel sm) {
		super(dm, cm, sm);
		this.dialog = dialog;
		init();

	}

	public MessageTable(MessageDialog dialog, int numRows, int numColumns) {
		super(numRows, numColumns);
		this.dialog = dialog;
		init();

	}

	public MessageTable(MessageDialog dialog, Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
		this.dialog = dialog;
		init();

	}

	public MessageTable(MessageDialog dialog, Vector rowData, Vector columnNames) {
		super(rowData, columnNames);
		this.dialog = dialog;
		init();

	}

	/**
	 * Every constructor ends here, so each table gets the same listeners.
	 */
	private void init() {
		registerKeyboardAction(new ClearSelectionListener(this), KeyStroke.getKeyStroke(
				KeyEvent.VK_ESCAPE, 0, false), WHEN_FOCUSED);
		this.getSelectionModel().addListSelectionListener(
				new RowSelectionListener(this));
		TableMouseListener l = new TableMouseListener(this);
		this.addMouseMotionListener(l);
		this.addMouseListener(l);
		this.getTableHeader().addMouseListener(new ColumnPackMouseAdapter(this));

	}

	public void destroy() {

		unregisterKeyboardAction(KeyStroke
				.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));

		// Removes the first listener until none remain, which also drops any listeners that Swing
		// itself installed on the table.
		while (getMouseMotionListeners().length != 0) {
			dialog.table.removeMouseMotionListener(getMouseMotionListeners()[0]);
		}

		while (getMouseListeners().length != 0) {
			dialog.table.removeMouseListener(getMouseListeners()[0]);
		}

		JTableHeader header = this.getTableHeader();

		while (header.getMouseListeners().length != 0) {
			header.removeMouseListener(header.getMouseListeners()[0]);
		}

		// The cast holds for the default selection model that JTable creates.
		DefaultListSelectionModel model = (DefaultListSelectionModel) this
				.getSelectionModel();
		while (model.getListSelectionListeners().length != 0) {
			model.removeListSelectionListener(model.getListSelectionListeners()[0]);
		}

		removeAll();

	}

	/**
	 * row is read as a model index, and -1, from no selection or from a point outside any row,
	 * leaves the pane unchanged. Example: source "src", date "d", detail "x" and message "m" give
	 * "src d x", a blank line, then "m".
	 */
	public void showRow(int row) {
		if (row == -1 || dialog.messagesArea == null) {
			return;
		}
		String type = (String) getModel().getValueAt(row, 0);
		String date = (String) getModel().getValueAt(row, 1);
		String detail = (String) getModel().getValueAt(row, 2);
		String source = (String) getModel().getValueAt(row, 3);
		String message = (String) getModel().getValueAt(row, 4);
		StyledDocument doc = (StyledDocument) dialog.messagesArea.getDocument();
		Style style = doc.getStyle(type);
		try {
			// Clearing first keeps the insert at offset 0 from stacking new text on the old.
			dialog.messagesArea.setText(null);
			doc.insertString(0, source + ' ' + date + ' ' + detail + '\n' + '\n'
					+ message, style);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	public void packAllColumns() {
		for (int i = 0; i < getColumnCount(); i++) {
			packColumn(i);
		}
	}

	/**
	 * Example: a 40-pixel header and a widest cell of 72 pixels give 72 plus 2 times 3, so a width
	 * of 78.
	 */
	public void packColumn(int vColIndex) {
		if (vColIndex == -1) {
			return;
		}
		final int margin = 3;
		TableColumn col = columnModel.getColumn(vColIndex);
		int prefWidth = 0;
		// Get width of column header
		TableCellRenderer renderer = col.getHeaderRenderer();

		if (renderer == null) {
			// Without a header renderer or a table header there is nothing to measure the title
			// with, so the width is left as it is.
			if (getTableHeader() == null) {
				return;
			}
			renderer = getTableHeader().getDefaultRenderer();
		}

		Component comp = renderer.getTableCellRendererComponent(this, col
				.getHeaderValue(), false, false, 0, vColIndex);

		prefWidth = comp.getPreferredSize().width;

		// Get maximum width of column data
		for (int r = 0; r < getRowCount(); r++) {

			// The renderer is fetched for each cell, since each cell may use its own.
			renderer = getCellRenderer(r, vColIndex);

			comp = renderer.getTableCellRendererComponent(this, getValueAt(r,
					vColIndex), false, false, r, vColIndex);

			prefWidth = Math.max(prefWidth, comp.getPreferredSize().width);

		}
		// Add margin
		prefWidth += 2 * margin;
		// Set the width
		col.setWidth(prefWidth);
		col.setPreferredWidth(prefWidth);

	}
}
