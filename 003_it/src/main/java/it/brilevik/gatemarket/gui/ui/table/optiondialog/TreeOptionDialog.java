package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

import javax.swing.tree.TreeModel;

import unnamed.TextSettings;

/**
 * Puts a visible and a hidden column tree panel into the named settings page and registers itself as
 * that page's user settings listener; all settings events are ignored.
 */
public class TreeOptionDialog implements UserSettingsListener  {

	private TreeModel hiddenTreeModel;
	private TreeModel visibleTreeModel;

	public TreeOptionDialog(String name, TableContext table, ContainerSettings containerSettings, TextSettings textSettings) {
		// The boolean selects columns whose isColumnVisibleEx state matches it.
		visibleTreeModel = ColumnOptionDialog.buildTreeModel(table, true);
		hiddenTreeModel = ColumnOptionDialog.buildTreeModel(table, false);
		DualTreePanel panel = new DualTreePanel(containerSettings, textSettings);
		panel.setModels(visibleTreeModel, hiddenTreeModel);
		table.setSettingObject(name, panel);
		table.addUserSettingsListener(name, this);
	}

	@Override
	public void onOk(String columnName, Object cellObject) {
	}
	@Override
	public void onCancel(String columnName, Object cellObject) {
	}
	@Override
	public void onTry(String columnName, Object cellObject) {
	}
	@Override
	public void onApply(String columnName, Object cellObject) {
	}
}
