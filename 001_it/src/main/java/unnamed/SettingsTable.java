package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import javax.swing.table.TableModel;

/**
 * A configurable table that a subclass ties to another table's settings (its view settings, font
 * and row height), so two tables of one panel look alike.
 */
public class SettingsTable extends ConfigurableTable {

    public SettingsTable(TableModel model, ContainerSettings containerSettings, TextSettings textSettings) {
        super(model, containerSettings, textSettings);
    }
}
