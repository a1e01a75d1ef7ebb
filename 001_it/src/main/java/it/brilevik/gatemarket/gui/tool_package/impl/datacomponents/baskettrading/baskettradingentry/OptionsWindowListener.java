/*
 * Keeps the dialog registered with the shared OptionsPane only while its window is open: it is
 * added when the window first opens and removed when closing starts.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingentry;

import it.brilevik.gatemarket.gui.dock.impl.options.OptionsPane;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OptionsWindowListener extends WindowAdapter {
	final BasketTradingEntryDialog dialog;

	OptionsWindowListener(BasketTradingEntryDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		OptionsPane.getInstance().removeListener(dialog);
	}

	public void windowOpened(WindowEvent e) {
		OptionsPane.getInstance().addListener(dialog);

	}

}
