/*
 * A color settings item whose color panel is a SwatchOptionPanel, so its list model has the
 * gradient flag set; createColorPanel builds it once and keeps any existing panel.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

import unnamed.TextSettings;

public class SwatchOptionDialog extends ColorSettingsItem {

	public SwatchOptionDialog(String name, TableContext table, ContainerSettings containerSettings, TextSettings textSettings) {
		super(name, table, containerSettings, textSettings);
	}
	
	@Override
	protected void createColorPanel(ContainerSettings containerSettings, TextSettings textSettings)  {
		if(colorPanel != null) return;
		colorPanel = new SwatchOptionPanel(containerSettings, textSettings);
    }
}
