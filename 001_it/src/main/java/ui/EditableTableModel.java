/*
 * A DefaultTableModel built from the given rows and column names in which every cell is editable;
 * it keeps its StringListPanel.
 */
package ui;

import javax.swing.table.DefaultTableModel;

class EditableTableModel extends DefaultTableModel {
		private final StringListPanel panel;

		EditableTableModel(StringListPanel listedNamesPanel, Object[][] newRow, Object[] colNames) {
			super(newRow, colNames);
			panel = listedNamesPanel;
			
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return true;
		}
	}
