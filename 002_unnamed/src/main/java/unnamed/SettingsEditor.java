/*
 * Edits a table's view settings through a SettingsPanel and pushes the chosen values to the owning
 * ConfigurableTable one key at a time. The data map holds the last values set from outside or
 * confirmed with ok or apply. Preview pushes the panel's values without storing them, and cancel
 * pushes the stored values back, so previewed changes are undone.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.BaseOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

public class SettingsEditor extends BaseOptionPanel {
	private SettingsPanel panel;
	private ConfigurableTable table;
	private Map data = new HashMap();
	
	public SettingsEditor(
			String editorTitle,
			TableContext parentTable,
			ContainerSettings contSet,
			TextSettings texts) {
		super(editorTitle,parentTable,contSet,texts);
		// Throws ClassCastException unless the parent is a ConfigurableTable.
		table = (ConfigurableTable)parentTable;
		panel = new SettingsPanel(contSet,texts);
	}
	
	@Override
	public JPanel getPanel() {
		return panel;
	}
	
	@Override
	public void setObjects(Object[] args) {
		data.clear();
		// Only the first argument is used, and it must be a Map. Its entries are copied, so later
		// changes to that map don't reach the editor.
		data.putAll((Map)args[0]);
		panel.setData(data);
	}
	
	@Override
	public void setObject(Object object) {
		data.clear();
		data.putAll((Map)object);
		panel.setData(data);
	}
	
	@Override
	public void ok() {
		Map newData = panel.getData();
		data.clear();
		data.putAll(newData);
		okValue(newData);
		pushToTable(newData);
		super.ok();
	}
	
	@Override
	public void cancel() {
		cancelValue(data);
		pushToTable(data);
		super.cancel();
	}
	
	@Override
	public void preview() {
		Map newData = panel.getData();
		previewValue(newData);
		pushToTable(newData);
	}
	
	@Override
	public void apply() {
		Map newData = panel.getData();
		data.clear();
		data.putAll(newData);
		applyValue(newData);
		pushToTable(newData);
	}
	
	private void pushToTable(Map data) {
		Iterator it = data.keySet().iterator();
		Object key = null;
		while (it.hasNext()) {
			key = it.next();
			table.setViewSetting((String)key,data.get(key));
		}
	}
	
	/** The panel shows the last confirmed or applied values each time the dialog opens. */
	@Override
	public void reload() {
		panel.setData(data);
	}
	
	@Override
	public void destroy() {
		super.destroy();
		// Once panel and table are null, any other call on this editor fails.
		panel = null;
		table = null;
		data.clear();
	}
}
