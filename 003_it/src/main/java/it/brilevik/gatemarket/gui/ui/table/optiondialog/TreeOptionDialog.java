package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import it.brilevik.gatemarket.gui.ui.table.CellEventListener;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import javax.swing.tree.TreeModel;

import unnamed.TableView;
import unnamed.TextSettings;

/**
 * Puts a sorted and unsorted column tree panel into the named column and registers itself as that
 * column's editor; all cell events are ignored.
 */
public class TreeOptionDialog implements CellEventListener  {

	private TreeModel hiddenTreeModel;
	private TreeModel visibleTreeModel;

	public TreeOptionDialog(String name, TableView table, ContainerSettings containerSettings, TextSettings textSettings) {
		// The boolean selects columns whose isColumnSorted state matches it.
		visibleTreeModel = ColumnOptionDialog.buildTreeModel(table, true);
		hiddenTreeModel = ColumnOptionDialog.buildTreeModel(table, false);
		SortableHeader panel = new SortableHeader(containerSettings, textSettings);
		panel.setModels(visibleTreeModel, hiddenTreeModel);
		table.setColumnValue(name, panel);
		table.setColumnEditor(name, this);
	}

	@Override
	public void cellInserted(String columnName, Object cellObject) {
	}
	@Override
	public void cellUpdated(String columnName, Object cellObject) {
	}
	@Override
	public void cellDeleted(String columnName, Object cellObject) {
	}
	@Override
	public void cellEdited(String columnName, Object cellObject) {
	}
}
