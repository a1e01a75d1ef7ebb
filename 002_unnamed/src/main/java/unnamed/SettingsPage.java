package unnamed;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

/**
 * A page of the table's settings: its panel, the values it is given, and what its buttons do to the
 * table (apply, cancel, restore, defaults).
 */
public abstract class SettingsPage {

	protected SplitTable table;

	protected TextSource textSettings;

	public SettingsPage(String name, SplitTable table,
			ContainerSettings containerSettings, TextSource textSettings) {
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

	public void destroy() {
		this.table = null;
	}
}
