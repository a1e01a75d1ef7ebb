/*
 * Keeps the main frame's explorer dialog visible exactly while the checkable item that fires this
 * listener is selected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Manage toggle screen manager */
class ExplorerToggleListener implements ItemListener {
	
	final MainFrame mainFrame;
	/**
	 * Create the listener
	 * @param mf main screen
	 */
	ExplorerToggleListener(MainFrame mf) {
		super();
		this.mainFrame = mf;
	}
	
	@Override
	public void itemStateChanged(final ItemEvent event) {
		Object[] selected = event.getItemSelectable().getSelectedObjects();
		// A checkbox item reports null here when unchecked, so unchecking hides the dialog.
		if (selected != null) {
			mainFrame.explorer.setVisible(true);
		} else {
			mainFrame.explorer.setVisible(false);
		}
	}
	
}
