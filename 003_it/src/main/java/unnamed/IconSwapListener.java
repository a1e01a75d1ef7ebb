/*
 * Swaps the icon of the button that fired the event whenever its selection changes.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JToggleButton;

class IconSwapListener implements ItemListener {
	private final Icon selectedIcon;
	private final Icon deselectedIcon;
	final ScaledToggleButton toggleButton;

	public IconSwapListener(ScaledToggleButton button, Icon selIcon, Icon deselIcon) {
		super();
		toggleButton = button;
		selectedIcon = selIcon;
		deselectedIcon = deselIcon;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		JToggleButton buttonSource = (JToggleButton) e.getSource();
		// When both icons are the same object no swap is needed, so both branches then leave the
		// current icon alone.
		boolean hasSelected = selectedIcon != deselectedIcon;

		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (hasSelected) {
				buttonSource.setIcon(selectedIcon);
			}
		} else {
			if (hasSelected) {
				buttonSource.setIcon(deselectedIcon);
			}
		}
	}
}
