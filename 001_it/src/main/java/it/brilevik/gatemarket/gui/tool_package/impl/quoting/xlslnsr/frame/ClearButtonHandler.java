package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import it.brilevik.gatemarket.util.SettingsStore;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The Start listener check box: whether the Excel listener starts by itself is kept in the
 * user's settings (GKXlsLsnr).
 */
class ClearButtonHandler implements ItemListener {

	final XLSLsnrToolFrame frame;

	ClearButtonHandler(XLSLsnrToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		SettingsStore.put("GKXlsLsnr", Boolean.valueOf(e.getStateChange() == ItemEvent.SELECTED));
	}
}
