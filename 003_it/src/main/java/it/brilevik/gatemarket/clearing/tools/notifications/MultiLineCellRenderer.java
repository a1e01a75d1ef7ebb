/*
 * Shows a subscription table cell as an HTML list with one value per line when the cell's column
 * holds email lists for that row's notification type, and raises the table's row height to fit the
 * longest list seen so far. getTableCellRendererComponent decides for each cell whether multi-line
 * mode applies and stores that in a field. The doSettings and getVisibleObject overrides read that
 * field, so it must be set before the superclass renders the cell. In every other cell the
 * superclass output is used unchanged.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

public class MultiLineCellRenderer extends SubscriptionCellRenderer { // {{{

		/**
		 * Passed to String.split, so it is read as a regular expression, not as literal text.
		 */
		private final String separator;
		private static final String EMPTY_LIST = "<html>Select<br/>email</html>";
		/**
		 * Largest field count seen in any active cell. It starts at 2 and only ever grows, so rows
		 * never shrink back.
		 */
		private byte numOfLines;
		/**
		 * Line count last applied to the table's row height. Starting at 0 means the first active
		 * cell always sets a height.
		 */
		private byte lastSetNumOfLines;
		/**
		 * Recomputed for each cell in getTableCellRendererComponent and read by the other
		 * overrides during the same render.
		 */
		private boolean isActiveForColumn;
		private boolean isEnabled;

		public MultiLineCellRenderer(String separator) {
			this.separator = separator;
			this.numOfLines = 2;
			this.lastSetNumOfLines = 0;
		}

		@Override
		protected void doSettings(GTable table, Component defaultComponent, Font defaultFont, int defaultHorizontalAlignment, Color defaultForegroundColor, Color defaultBackgroundColor, Object value, Format formatter, int columnIndex, int rowIndex, boolean isSelected, boolean hasFocus) {
			super.doSettings(table, defaultComponent, defaultFont, defaultHorizontalAlignment, defaultForegroundColor, defaultBackgroundColor, value, formatter, columnIndex, rowIndex, isSelected, hasFocus);
			if (isActiveForColumn) {
				// Row height is reset only when the maximum line count has changed since it was
				// last applied. For example, a font height of 16 with three lines gives rows of 48
				// pixels.
				if (lastSetNumOfLines != numOfLines && numOfLines > 1) {
					lastSetNumOfLines = numOfLines;
					table.setRowHeight(table.getFontMetrics(table.getFont()).getHeight() * numOfLines);
				}
			}
		}

		@Override
		public String getVisibleObject(Component defaultComponent, Font defaultFont, int defaultHorizontalAlignment, Color defaultForegroundColor, Color defaultBackgroundColor, Object value, Format formatter, int columnIndex, int rowIndex, boolean isSelected, boolean hasFocus) {
			if (!isActiveForColumn) {
				return super.getVisibleObject(defaultComponent, defaultFont, defaultHorizontalAlignment, defaultForegroundColor, defaultBackgroundColor, value, formatter, columnIndex, rowIndex, isSelected, hasFocus);
			}
			String out = EMPTY_LIST;
			// The value is cast to String. Null or blank text renders the placeholder instead.
			if (value != null && !((String) value).trim().isEmpty()) {
				String[] fields = ((String) value).split(separator);
				// The count includes empty interior fields, which are skipped below. With
				// separator ";", the value "a;;b" gives 3 here but prints only two lines. Trailing
				// empty fields are already dropped by split.
				byte tmp = (byte) fields.length;
				if (tmp > 0) {
					out = "<html>";
					for (String field : fields) {
						if (field == null || field.isEmpty()) {
							continue;
						}
						out += field + "<br/>";
					}
					out += "</html>";
				}
				// Only the maximum is recorded here. The new height takes effect on a later
				// doSettings call.
				if (tmp > numOfLines) {
					numOfLines = tmp;
				}
			}
			return out;
		}

		@Override
		public Component getTableCellRendererComponent(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, RowController3 rowData, Object key, String rowKeyField) {
			String columnName = table.getColumnInternalName(column);
			KeyedTableModel model = (KeyedTableModel) table.getModel();
			// Each row must hold a Notification under "SubscriptionName" in the keyed model,
			// because its type decides the mode.
			Notification notification = (Notification) model.getRow(key).get("SubscriptionName");
			// multi-line only on the email columns: "To" for standard, the limit columns for risk
			isActiveForColumn = notification.getType() == SubscriptionType.RISK && !columnName.equals("To") || notification.getType() == SubscriptionType.STANDARD && columnName.equals("To");
			return super.getTableCellRendererComponent(value, isSelected, hasFocus, row, column, table, rowData, key, rowKeyField);
		}
	} // }}}
