/*
 * Renders alert table cells, showing the type column as an icon plus a label taken from
 * AlertEntry, and every other column as plain text.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders cell of alerts
 *
 *
 */
class AlertCellRenderer extends DefaultTableCellRenderer {

	final MessageDialog dialog;

	AlertCellRenderer(MessageDialog dialog) {
		super();
		this.dialog = dialog;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent
	 * (javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel mainComponent = (JLabel) super.getTableCellRendererComponent(
				table, value, isSelected, hasFocus, row, column);

		// The model index is compared so the type column keeps its icon even after the user drags
		// the columns into a new order.
		int col = table.convertColumnIndexToModel(column);

		if (col == 0) {
			mainComponent.setIcon(AlertEntry.iconFor((String) value));
			mainComponent.setText(AlertEntry.typeLabel((String) value));
		} else {
			// The superclass hands back one shared label for every cell, so an icon set for the
			// type column would otherwise stay on later cells.
			mainComponent.setIcon(null);
		}

		return mainComponent;
	}
}
