/*
 * Sets the hover toggle button's background to the table selection color while it is selected and
 * to the standard toggle button background otherwise, reading both from the UIManager on each
 * change.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;
import javax.swing.UIManager;

class ToggleColorListener implements ItemListener {
	final HoverToggleButton button;

	public ToggleColorListener(HoverToggleButton button) {
		super();
		this.button = button;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		JToggleButton src = (JToggleButton) e.getSource();
		if (e.getStateChange() == ItemEvent.SELECTED) {
			button.setBackground(UIManager.getColor("Table.selectionBackground"));
		} else {
			button.setBackground(UIManager.getColor("ToggleButton.background"));
		}
	}
}
