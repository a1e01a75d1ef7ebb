/*
 * Named Swing action that disposes the given dialog whenever it is performed; the event itself is
 * ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingentry;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DisposeAction extends AbstractAction {
		final BasketTradingEntryDialog dialog;

		DisposeAction(BasketTradingEntryDialog dialog, String name) {
			super(name);
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent e) {
			dialog.dispose();
		}

	}
