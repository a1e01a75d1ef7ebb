package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

/**
 * A page of the table's settings: its panel, the values it is given, and what its buttons do to the
 * table (apply, cancel, restore, defaults); its settings listeners are told each value under the page's
 * name, as BaseOptionPanel tells them.
 */
public abstract class SettingsPage {

	protected SplitTable table;

	protected TextSource textSettings;

	protected String name;

	public List listeners = new ArrayList();

	public SettingsPage(String name, SplitTable table,
			ContainerSettings containerSettings, TextSource textSettings) {
		this.name = name;
		this.table = table;
		this.textSettings = textSettings;
	}

	public abstract JPanel getPanel();

	public abstract void setState(Object[] values);

	public abstract void setObject(Object value);

	public abstract void restore();

	public abstract void cancel();

	public abstract void resetToDefaults();

	public abstract void apply();

	/** The value tried on the table (BaseOptionPanel's preview). */
	protected void applyDefaults(Object value) {
		for (int i = 0; i < listeners.size(); i++)
			((UserSettingsListener) listeners.get(i)).onTry(name, value);
	}

	/** The value the table goes back to. */
	protected void revertValues(Object value) {
		for (int i = 0; i < listeners.size(); i++)
			((UserSettingsListener) listeners.get(i)).onCancel(name, value);
	}

	/** The value applied to the table. */
	protected void commitValues(Object value) {
		for (int i = 0; i < listeners.size(); i++)
			((UserSettingsListener) listeners.get(i)).onApply(name, value);
	}

	/** The value kept, the page done (BaseOptionPanel's ok). */
	protected void restoreValues(Object value) {
		for (int i = 0; i < listeners.size(); i++)
			((UserSettingsListener) listeners.get(i)).onOk(name, value);
	}

	public void destroy() {
		this.table = null;
	}
}
