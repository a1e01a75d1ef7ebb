/*
 * Handles the acknowledge menu items of the monitor frame. Depending on which item fired, it asks
 * the frame's moniStatic helper to confirm, then acknowledges each selected instance in turn.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AckInstancesListener implements ActionListener {
	final StgyMonitorToolFrame frame;

	AckInstancesListener(StgyMonitorToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Instance[] instances;
		int i;
		// The two Als items, from the menu bar or the pop-up, go to the else branch, and the two
		// Errs items go to the inner branch. Any other source does nothing.
		if (!event.getSource().equals(this.frame.menuItemInstancesAckAls) && !event.getSource().equals(this.frame.menuItemPopUpInstancesAckAls)) {
			if (event.getSource().equals(this.frame.menuItemInstancesAckErrs) || event.getSource().equals(this.frame.menuItemPopUpInstancesAckErrs)) {
				// confirmAck gets false for Errs and true for Als. If the user declines, the
				// method returns before any instance is touched.
				if (!this.frame.moniStatic.confirmAck(this.frame, false)) {
					return;
				}

				instances = this.frame.getSelectedInstances();

				for(i = 0; i < instances.length; ++i) {
					this.frame.moniStatic.acknowledgeErrInstance(instances[i], this.frame, false);
				}

				instances = null;
			}
		} else {
			if (!this.frame.moniStatic.confirmAck(this.frame, true)) {
				return;
			}

			instances = this.frame.getSelectedInstances();

			// Both branches pass the frame and false to each acknowledge call and differ only in
			// which method they use.
			for(i = 0; i < instances.length; ++i) {
				this.frame.moniStatic.acknowledgeAlsInstance(instances[i], this.frame, false);
			}

			instances = null;
		}

	}
}
