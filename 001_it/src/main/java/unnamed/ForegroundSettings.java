package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColorSettingsItem;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

/**
 * The table settings page of the foreground colors (the "Foreground" setting of a table).
 */
public class ForegroundSettings extends ColorSettingsItem {

	public ForegroundSettings(String name, TableContext table, ContainerSettings containerSettings, TextSettings textSettings) {
		super(name, table, containerSettings, textSettings);
	}
}
