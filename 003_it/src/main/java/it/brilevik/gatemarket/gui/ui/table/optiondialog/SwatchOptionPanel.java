/*
 * A color chooser panel that sets the list model's gradient flag to true in both constructors,
 * after the superclass constructor has set it to false.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import unnamed.TextSettings;

public class SwatchOptionPanel extends ColorChooserPanel {
	
	public SwatchOptionPanel(ContainerSettings containerSettings, TextSettings textSettings) {
		super(containerSettings, textSettings);
		listModel.setGradient(true);
	}
	
    public SwatchOptionPanel(int mode, ContainerSettings containerSettings, TextSettings textSettings) {
		super(mode, containerSettings, textSettings);
		listModel.setGradient(true);
	}
	
}
