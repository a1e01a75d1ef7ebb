/*
 * Table cell editor and renderer that shows one shared panel holding a "-" and a "+" button. Both
 * the render path and the edit path return that same panel, so any enabled state set on it shows
 * in both. When editing starts, the table's row index is stored in editingRow. The button
 * listeners are built with this editor and can read that field. setListener only stores the
 * AddRemoveEditorListener for code outside this class.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class AddRemoveCellEditor extends AbstractCellEditor implements CellRenderer, TableCellEditor {

	private JPanel jPanel;
	private JButton remove;
	private JButton add;

	AddRemoveEditorListener addRemoveEditorListener;

	public void setListener(AddRemoveEditorListener addRemoveEditorListener) {
		this.addRemoveEditorListener = addRemoveEditorListener;
	}

	/**
	 * Stays -1 until the first edit starts, and is never reset here once editing stops.
	 */
	int editingRow = -1;

	public AddRemoveCellEditor() {
		jPanel = new JPanel(new GridLayout());
		jPanel.setOpaque(false);
		jPanel.setFocusable(false);

		remove = new JButton("-");
		remove.setFocusPainted(false);
		remove.addActionListener(new RemoveRowButtonListener(this));
		jPanel.add(remove);

		add = new JButton("+");
		add.setFocusPainted(false);
		add.addActionListener(new AddRowButtonListener(this));
		jPanel.add(add);

	}

	/**
	 * The panel edits no value of its own, so null is handed back to the table.
	 */
	@Override
	public Object getCellEditorValue() {
		return null;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		editingRow = row;
		return jPanel;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		return jPanel;
	}



	@Override
	public Object getVisibleValue(Object value, int mRow, int mCol, Object rowKey, String colKey, GTable table) {
		return null;
	}

	/**
	 * Panel and both buttons are switched together, so neither button stays active on a disabled
	 * panel.
	 */
	public void setEnabled(Boolean enabled) {
		jPanel.setEnabled(enabled);
		remove.setEnabled(enabled);
		add.setEnabled(enabled);
	}
}
