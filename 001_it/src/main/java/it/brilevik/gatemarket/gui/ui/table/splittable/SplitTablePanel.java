/*
 * Abstract BaseOptionPanel subtype that adds nothing and passes the title, table context,
 * container settings and text settings straight to BaseOptionPanel.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import it.brilevik.gatemarket.gui.ui.table.BaseOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

import unnamed.TextSettings;

public abstract class SplitTablePanel extends BaseOptionPanel {

	protected SplitTablePanel(
			String title, 
			TableContext tcv,
			ContainerSettings cp, 
			TextSettings textSettings) {
		super(title, tcv, cp, textSettings);
	}

}
