/*
 * Applies the state of the checkbox menu item that fired to every selected instance. It starts one
 * UpdateInstanceThread per instance, carrying that instance's id and the new flag.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

import unnamed.UpdateInstanceThread;

class SetSelectedListener implements ActionListener {
	final StgyMonitorToolFrame frame;

	SetSelectedListener(StgyMonitorToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Instance[] instances = this.frame.getSelectedInstances();
		// The event source must be a JCheckBoxMenuItem. Its state already includes the click when
		// the action fires.
		boolean selected = ((JCheckBoxMenuItem)event.getSource()).isSelected();

		for(int i = 0; i < instances.length; ++i) {
			Instance instance = instances[i];
			UpdateInstanceThread thread = new UpdateInstanceThread(this.frame, instance, instance.getId(), selected, false, null, null, null, 0, false);
			thread.start();
		}

	}
}
