/*
 * Provides a column option controller that does almost nothing. isReadOnly reports false, destroy
 * drops the table reference, and createPanel, getItems and getSelectedItems return null; every
 * other override has an empty body. Callers of those three query methods get null and must handle
 * it.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import it.brilevik.gatemarket.gui.ui.table.CellEventListener;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;

import unnamed.ColumnPopupMenu;
import unnamed.TableMenuHost;
import unnamed.TableView;
import unnamed.TextSettings;

public class NoOpOptionDialog extends ColumnOptionController {

    public NoOpOptionDialog(String name, TableView table, ContainerSettings containerSettings, TextSettings textSettings) {
        super(name, table, containerSettings, textSettings);
    }

    @Override
    protected boolean isReadOnly() {
    	// Reports the controller as editable, though none of the store hooks keeps anything.
    	return false;
    }
    @Override
    protected void storeOnOk(Object mapsList) {
    }
    @Override
    protected void restoreOnCancel(Object masterMap) {
    }
    @Override
    protected void storeOnApply(Object mapsList) {
    }

    @Override
    protected void storeOnSave(Object mapsList) {
    }

	@Override
	public void setPropertyText(String propertyName, String text) {
	}
	@Override
	public void addListener(CellEventListener l) {
	}
	@Override
	public void addListener(String name, CellEventListener l) {
	}
	@Override
	public void setName(String name) {
	}
	@Override
	public void setObject(String name, Object o) {
	}
	@Override
	public void setValues(String name, Object[] values) {
	}
	@Override
	public void reorder(List columnNames, List groups, List availableColumns) {
	}
	@Override
	public void setDescription(String name, String key) {
	}
	@Override
	public void onOk() {
	}
	@Override
	public void cancel() {
	}
	@Override
	public void destroy() {
		// Only the table reference is released; the superclass destroy is not called.
		table = null;
	}

	@Override
	public JPanel createPanel() {
		// No panel is built; buildPanel and init are empty as well.
		return null;
	}
	@Override
	protected void buildPanel(ContainerSettings containerSettings, TextSettings textSettings) {		
	}
	@Override
	protected void init(TableView table) {
	}
	@Override
	protected void applyColumnList(List columns) {
	}
	@Override
	public void onApply() {
	}
	@Override
	public void setObject(Object o) {
	}
	@Override
	public void setMaps(Object[] maps) {
	}
	@Override
	public void refresh() {
	}

	@Override
	public void onSave() {
	}

	@Override
	protected void mapColumns(List mv, List av) {
	}
	@Override
	public void setListener(String theMethod, CellEventListener l) {
	}
	@Override
	public void setListener(CellEventListener l) {
	}

	@Override
	public Collection getItems() {
		return null;
	}
	
	@Override
	public Collection getSelectedItems() {
		return null;
	}
	
	@Override
	protected void addCustomizeItem(String itemName, TableMenuHost host, Integer columnId, ColumnPopupMenu menu) {}

	@Override
	protected void addHideItem(TableView table, ColumnPopupMenu menu) {	}

}
