package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColorSettingsItem;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

/**
 * The table settings page of the background colors (the "Background" setting of a table).
 */
public class BackgroundSettings extends ColorSettingsItem {

	public BackgroundSettings(String name, TableContext table, ContainerSettings containerSettings, TextSettings textSettings) {
		super(name, table, containerSettings, textSettings);
	}
}
