/*
 * Reacts only to a new selection in the panel's exec-instruction box by updating MinSize. An empty
 * choice clears MinSize and enables it only when the order's Size is non-empty. "All or none"
 * copies Size into it and locks it. Any other choice changes only whether it is enabled.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.KYBELE;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Exec instruction state listener
class ExecInstListener implements ItemListener{

	final KybeleOrderFieldsPanel panel;

	ExecInstListener(KybeleOrderFieldsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if ( e.getStateChange() == ItemEvent.SELECTED ){
			Object instruction = panel.execInst.getSelectedItem();
			String size = panel.gPanelListner.getOrderValue("Size");
			if (instruction.equals("")) {
				panel.setFieldValue("MinSize", "");
				panel.setFieldEnabled("MinSize", (size != null && size.length() !=0));
			} else if (instruction.equals("All or none")) {
				panel.setFieldValue("MinSize", size);
				panel.setFieldEnabled("MinSize", false);
			} else {
				panel.setFieldEnabled("MinSize", (size != null && size.length() !=0));
			}
		}
	}		
}
