package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** A selection moved with the keys updates the menus; Enter modifies the row as a double click does. */
class TableKeyListener extends KeyAdapter {

	final BasketTradingWindow window;

	TableKeyListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			window.modifyIfEligible();
		else
			window.updateSelectionState();
	}
}
