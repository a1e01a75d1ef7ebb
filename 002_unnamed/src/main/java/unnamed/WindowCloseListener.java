/*
 * When the owning window starts closing, unhooks itself and the move listener from that window and
 * hides the panel's date chooser.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
	final InstrumentSelectorPanel panel;

	WindowCloseListener(InstrumentSelectorPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		super.windowClosing(e);
		e.getWindow().removeWindowListener(this);
		e.getWindow().removeComponentListener(panel.ownerComponentAdapter);
		panel.hideDateChooser();
	}
}
