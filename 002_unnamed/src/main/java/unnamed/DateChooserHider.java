/*
 * Tears down the panel's date chooser by unregistering the panel from it, detaching the move
 * listener from the owning window and disposing it. It then nulls both fields, so the next
 * showDateChooser builds a fresh chooser, and running it again does nothing.
 */
package unnamed;

import java.awt.Window;

import javax.swing.SwingUtilities;

class DateChooserHider implements Runnable {
	final InstrumentSelectorPanel panel;

	DateChooserHider(InstrumentSelectorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		if (panel.dateChooserPanel != null) {
			panel.dateChooserPanel.removeListener(panel);
			Window parentContainer= SwingUtilities.getWindowAncestor(panel);
			if (parentContainer != null) {
				parentContainer.removeComponentListener(panel.ownerComponentAdapter);
			}
			panel.dateChooserPanel.dispose();
			panel.ownerComponentAdapter= null;
			panel.dateChooserPanel= null;
		}
	}
}
