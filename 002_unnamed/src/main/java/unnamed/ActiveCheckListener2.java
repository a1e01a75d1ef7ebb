/*
 * Forwards clicks on the panel's active check box to setActive with the box's current selection,
 * so the panel's controls follow the check box.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveCheckListener2 implements ActionListener {

		final InstrumentSelectionPanel owner;

		ActiveCheckListener2(InstrumentSelectionPanel instrumentSelectionPanel) {
			this.owner = instrumentSelectionPanel;
		}


		/**
		 * This method overrides
		 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			owner.setActive(owner.activeCheckBox.isSelected());
		}
	}
