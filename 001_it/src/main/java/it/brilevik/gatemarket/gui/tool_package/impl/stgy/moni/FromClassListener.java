/*
 * Opens the class editor for the class selected in the frame's class model, passing the frame and
 * fixed arguments whose meaning openClassEditor defines.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FromClassListener implements ActionListener {
	final StgyMonitorToolFrame monitorFrame;

	FromClassListener(StgyMonitorToolFrame f) {
		monitorFrame = f;
	}

	public void actionPerformed(ActionEvent a) {
		
		this.monitorFrame.moniStatic.getTool().openClassEditor(
				(StgyClass)this.monitorFrame.classSelectModel.getSelectedItem(),
				1,
				-1,
				-1,
				true,
				null,
				this.monitorFrame);
	}

}
