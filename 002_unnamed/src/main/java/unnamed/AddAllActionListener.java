/*
 * Routes the add-all button's action to the owning panel, which copies every entry of the
 * instrument combo's current model into the table, skipping duplicates.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddAllActionListener implements ActionListener {
		final InstrumentSelectionPanel owner;

		AddAllActionListener(InstrumentSelectionPanel instrumentSelectionPanel) {
			this.owner = instrumentSelectionPanel;
		}

		/**
		 * This method overrides
		 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent arg0) {
			owner.addAllInstruments();
		}
	}
