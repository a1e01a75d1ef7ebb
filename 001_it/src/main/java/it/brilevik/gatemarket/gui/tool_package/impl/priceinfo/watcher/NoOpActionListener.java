/*
 * ActionListener whose actionPerformed does nothing: events sent to it are discarded, and the
 * watcher it holds is not read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener implements ActionListener {

	final PriceInfoWatcher watcher;
	
	NoOpActionListener(PriceInfoWatcher w) {
		super();
		watcher = w;
	}

	/**
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
