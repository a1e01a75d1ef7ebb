/*
 * Reports every popup event of the combos it is attached to back to the owning panel, tagging
 * cancel as 0, closing as 1 and opening as 2. The panel then looks up the editor text again and
 * refreshes the description label after any popup change.
 */
package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupMenuWatcher implements PopupMenuListener {
		final InstrumentSelectionPanel owner;

		PopupMenuWatcher(InstrumentSelectionPanel instrumentSelectionPanel) {
			this.owner = instrumentSelectionPanel;
		}

		/**
		 * This method overrides
		 * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(PopupMenuEvent)
		 */
		@Override
		public void popupMenuCanceled(PopupMenuEvent arg0) {
			owner.onPopupChange(arg0, 0);
		}

		/**
		 * This method overrides
		 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(PopupMenuEvent)
		 */
		@Override
		public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
			owner.onPopupChange(arg0, 1);
		}

		/**
		 * This method overrides
		 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(PopupMenuEvent)
		 */
		@Override
		public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
			owner.onPopupChange(arg0, 2);
		}
	}
