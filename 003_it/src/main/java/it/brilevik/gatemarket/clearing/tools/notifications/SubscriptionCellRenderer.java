/*
 * Colours cells of the subscriptions table from each row's notification type and its "saved" and
 * "valid" flags, read by row key from the table's KeyedTableModel. The background greys out
 * columns that do not apply to the row's type. The foreground and selection foreground dim rows
 * that are not both saved and valid. The rendered label gets an "Invalid emails" tooltip for
 * invalid rows. Every other case falls back to the ColorCellRendererBase colours.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;

/**
 * renderer che colora in grigio le celle non applicabili al tipo di notifica,
 * attenua le righe non salvate o non valide e segnala con un tooltip
 * le righe con email non valide
 * */
public class SubscriptionCellRenderer
extends ColorCellRendererBase {

	/**
	 * A RISK row greys its "To" column, while a STANDARD row greys its three limit email lists and
	 * "MarginLimitName". An UNKNOWN row matches neither test, so all its cells keep the base
	 * background.
	 */
	@Override
	protected Color getBackground (
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column,
		GTable filterableTable,
		TableRenderContext cellStyle,
		RowController3 rowData,
		Object rowKey,
		String text,
		Component component) {
			// The row's "SubscriptionName" value must be a non-null Notification: the cast and the
			// getType calls below depend on it.
			Notification notification = (Notification)((KeyedTableModel)filterableTable.getModel()).getValueAt(
					rowKey,
					"SubscriptionName");
			if (notification.getType()==SubscriptionType.RISK &&
					filterableTable.getColumnInternalName(column).equals("To")) {
				return Color.LIGHT_GRAY;
			}

			if(notification.getType()==SubscriptionType.STANDARD &&
					(filterableTable.getColumnInternalName(column).equals("Limit1ToEmailList") ||
					filterableTable.getColumnInternalName(column).equals("Limit2ToEmailList") ||
					filterableTable.getColumnInternalName(column).equals("Limit3ToEmailList") ||
					filterableTable.getColumnInternalName(column).equals("MarginLimitName")))
				return Color.LIGHT_GRAY;

			return super.getBackground(value,
					isSelected,
					hasFocus,
					row,
					column,
					filterableTable,
					cellStyle,
					rowData,
					rowKey,
					text,
					component);
	}

	@Override
	protected Color getForeground (
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column,
		GTable filterableTable,
		TableRenderContext cellStyle,
		RowController3 rowData,
		Object rowKey,
		String text,
		Component component) {
		// A row that is unsaved, or saved but not valid, is drawn in gray whatever the base colour
		// would be.
		if (isSavedAndValid(
				filterableTable,
				 rowKey)) {
			return super.getForeground(
					value, isSelected, hasFocus, row, column, filterableTable, cellStyle, rowData, rowKey, text, component);
		}
		else
			return Color.GRAY;
	}

	/**
	 * Both the "saved" and "valid" columns must hold non-null Booleans; for example, saved=true
	 * and valid=false gives false.
	 */
	private boolean isSavedAndValid(
			GTable filterableTable,
			Object rowKey) {
		KeyedTableModel ktm = (KeyedTableModel)filterableTable.getModel();
		return ((Boolean)ktm.getValueAt(rowKey, "saved")).booleanValue() &&
				((Boolean)ktm.getValueAt(rowKey, "valid")).booleanValue();
	}

	@Override
	protected Color getSelectionForeground (
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column,
		GTable filterableTable,
		TableRenderContext cellStyle,
		RowController3 rowData,
		Object rowKey,
		String text,
		Component component) {
		// When the row is selected, the dimmed colour is light gray instead of gray.
		if (isSavedAndValid(filterableTable, rowKey)) {
			return super.getSelectionForeground(value,
				isSelected,
				hasFocus,
				row,
				column,
				filterableTable,
				cellStyle,
				rowData,
				rowKey,
				text,
				component);
		} else
			return Color.LIGHT_GRAY;
	}

	@Override
	public Component getTableCellRendererComponent (
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column,
		GTable filterableTable,
		RowController3 rowData,
		Object rowKey,
		String text) {
			Component component = super.getTableCellRendererComponent(
					value,
					isSelected,
					hasFocus,
					row,
					column,
					filterableTable,
					rowData,
					rowKey,
					text);

			// The tooltip is set on every call, and reset to null for valid rows, so a label
			// reused for another cell does not keep an earlier row's tooltip.
			if (component instanceof JLabel) {
				if (!((Boolean)((KeyedTableModel)filterableTable.getModel()).getValueAt(rowKey, "valid")).booleanValue())
					((JLabel)component).setToolTipText("Invalid emails");
				else
					((JLabel)component).setToolTipText(null);
			}

			return component;
	}

}
