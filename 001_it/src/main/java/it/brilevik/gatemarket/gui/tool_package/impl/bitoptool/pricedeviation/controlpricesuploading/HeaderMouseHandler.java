package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** The control prices table's keys: Delete removes the selected rows, Enter opens the row's book. */
class HeaderMouseHandler extends KeyAdapter {

	final ControlPricesPanel panel;

	HeaderMouseHandler(ControlPricesPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			BookEntry.removeSelected(panel);
			e.consume();
		} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			panel.openOrderBook();
			e.consume();
		}
	}
}
