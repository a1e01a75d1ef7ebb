/*
 * Watches the TradeType combo editor. When an edit stops with the value "0" while a row is being
 * edited, it blanks the RepoRate and SpotSettlementDate cells of that row in the split table's
 * scrollable part.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class RepoEditorListener implements CellEditorListener
{
	final TableContext table;
	final ComboCellEditor repoEditor;
	final PositionTablePanel outer;
	
	RepoEditorListener(PositionTablePanel outer, TableContext table, ComboCellEditor tradeTypeCellEditor)
	{
		this.outer = outer;
		this.table = table;
		this.repoEditor = tradeTypeCellEditor;
	}

	@Override
	public void editingStopped(ChangeEvent ce) {
		GTable realTable = ((SplitTable)table).getScrollableTable();
		// getEditingRow returns -1 when no row is in edit, and then nothing is cleared.
		int editingRow = realTable.getEditingRow();
		String selectedValue = (String) repoEditor.getCellEditorValue();
		if("0".equals(selectedValue) && editingRow != -1)
		{
			// The view row is turned into the model's row key, which the keyed setValueAt calls
			// need.
			Object selectedKey = realTable.getRowController().convertRowViewToRowKey(editingRow);
			// A TableException on either update is reported and does not stop the other field being cleared.
			try { //must clear repo fields
			    ((KeyedTableModel)realTable.getModel()).setValueAt("", selectedKey, "RepoRate");
			}
			catch(TableException tex){ tex.printStackTrace(); }
			try {
			    ((KeyedTableModel)realTable.getModel()).setValueAt("", selectedKey, "SpotSettlementDate");
			}
			catch(TableException tex){ tex.printStackTrace(); }
		}
	}

	/**
	 * A cancelled edit leaves the repo fields untouched.
	 */
	@Override
	public void editingCanceled(ChangeEvent ce)
	{

	}
}
