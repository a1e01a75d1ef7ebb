package unnamed;

import javax.swing.table.AbstractTableModel;

import it.brilevik.gatemarket.util.ActionFactory;

/**
 * The expire dates dialog's table: one row a date of the dialog's list (a SortableNamedDate, in
 * column 0), read only.
 */
class ExpireDateTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final ExpireDateDialog owner;

	ExpireDateTableModel(ExpireDateDialog owner) {
		this.owner = owner;
	}

	public int getRowCount() {
		return owner.lsExpireDate == null ? 0 : owner.lsExpireDate.size();
	}

	public int getColumnCount() {
		return 1;
	}

	public String getColumnName(int column) {
		return ActionFactory.translate("EXPIRE_DATE", owner.getUnit());
	}

	public Object getValueAt(int row, int column) {
		return owner.lsExpireDate.get(row);
	}
}
