/*
 * Routes the add button's action to the owning panel's addFromInput, which adds either the typed
 * instrument or the combo's selected values to the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddActionListener implements ActionListener {
		final InstrumentSelectionPanel owner;

		AddActionListener(InstrumentSelectionPanel instrumentSelectionPanel) {
			this.owner = instrumentSelectionPanel;
		}

		/**
		 * This method overrides
		 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent arg0) {
			owner.addFromInput();
		}
	}
