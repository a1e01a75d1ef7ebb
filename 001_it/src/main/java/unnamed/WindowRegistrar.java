/*
 * Keeps the WindowRegistry in step with one HistoryFrame, registering the frame when its window
 * opens and unregistering it after the window has closed.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import it.brilevik.gatemarket.gui.dock.impl.options.WindowRegistry;

@SuppressWarnings("serial")
class WindowRegistrar extends WindowAdapter {
	final HistoryFrame owner;

	WindowRegistrar(HistoryFrame o) {
		super();
		owner = o;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		super.windowClosed(e);
		WindowRegistry.getInstance().unregister(owner);
	}

	@Override
	public void windowOpened(WindowEvent e) {
		super.windowOpened(e);
		WindowRegistry.getInstance().register(owner);
	}
}
