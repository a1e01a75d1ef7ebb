package unnamed;

import java.awt.Component;

import javax.swing.JLabel;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

/**
 * A renderer that shows, in the icon column, an icon chosen from the cell value.
 */
public class IconTableCellRenderer extends BaseCellRenderer2 {

    /**
     * Get the <code>Component</code> for the specified table cell.
     */
	@Override
	public Component getTableCellRendererComponent(Object value, boolean selected, boolean focus, int row, int column, GTable table) {
		// Non-String values are shown by their toString text; null and String pass unchanged.
		if(value == null || value instanceof String) {
		} else {
			value = value.toString();
		}
		JLabel renderedComponent = (JLabel) super.getTableCellRendererComponent(value, selected, focus, row, column, table);
		setRowIcon(column, renderedComponent, row, table);
		return renderedComponent;
	}

	/**
	 * Sets or clears the icon of the rendered cell.
	 * @param column The column of the cell
	 * @param renderedComponent The component to get its icon set
	 * @param row The row of the cell
	 * @param table The table being rendered
	 */
	private void setRowIcon(final int column, final JLabel renderedComponent, final int row, final GTable table) {
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		// The view column is converted to the model index so the icon follows the column after the
		// user reorders columns.
		String columnName = model.getColumnName(table.convertColumnIndexToModel(column));
		if (!columnName.equals(ReportingConstants.ICON_COLUMN_NAME)) {
			// The icon is cleared because renderer components are reused across cells, and an old
			// icon would otherwise remain.
			renderedComponent.setIcon(null);
			return;
		}

		final int index = table.getRowController().toModelRow(row);
		// A row with no model row (-1) keeps whatever icon the component already had.
		if (index == -1) return;
		final Object object = model.getValueAt(model.getRowKey(index), columnName);
		if (object == null) {
            renderedComponent.setIcon(null);
            return;
		}

		// The cell value must be a String naming the icon, or the cast throws ClassCastException.
		renderedComponent.setIcon(ReportingConstants.getIcon((String) object));
	}
}
