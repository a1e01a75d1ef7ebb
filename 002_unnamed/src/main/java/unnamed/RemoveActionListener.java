/*
 * Routes the remove button's action to the owning panel, which deletes the table's selected rows
 * from the last index to the first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveActionListener implements ActionListener {
		final InstrumentSelectionPanel owner;

		RemoveActionListener(InstrumentSelectionPanel instrumentSelectionPanel) {
			this.owner = instrumentSelectionPanel;
		}

		/**
		 * This method overrides
		 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent arg0) {
			owner.remove();
		}
	}
