package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import unnamed.TextSettings;

public class EditableRuleTable extends GTable {

	protected String columnEditable;

	public EditableRuleTable(TableModel dm, ContainerSettings tableSettings,
			TextSettings texts) {
		super(dm, tableSettings, texts);
	}

	/**
	 * Sets the key of the only column whose cells can be edited.
	 * @param colKey The key of the editable column.
	 */
	public void setEditableColumn(String colKey) {
		this.columnEditable = colKey;
	}
	
	/**
	 * Only the column named by setEditableColumn is editable; with no key set, no cell is.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		if (this.columnEditable!=null) {
			if (this.columnEditable.equals(getColumnInternalName(column))) {
				return true;
			}
		}
		return false;
	}
	
}
