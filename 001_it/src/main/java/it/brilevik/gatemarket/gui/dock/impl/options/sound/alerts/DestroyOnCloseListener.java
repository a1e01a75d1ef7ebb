/*
 * Window listener that calls destroy on the given AlertModel once its window has been closed, that
 * is disposed, rather than merely hidden.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DestroyOnCloseListener extends WindowAdapter {

	private final AlertModel alertTable;
	DestroyOnCloseListener(AlertModel at) { super(); alertTable = at;}
	@Override
		public void windowClosed(WindowEvent e) {
			super.windowClosed(e);
			alertTable.destroy();
		}
	}
