/*
 * Ties a checkbox menu item's enabled state to a counter: the item is enabled only while the value
 * is 0. setEnabled is called only when the state must flip, and the constructor starts at 0, which
 * enables the item.
 */
package unnamed;

import javax.swing.JCheckBoxMenuItem;

public class CheckableMenuCounter {

	private int value;
	private JCheckBoxMenuItem menuItem;

	public CheckableMenuCounter(final JCheckBoxMenuItem menuItem) {
		super();
		this.menuItem = menuItem;
		setValue(0);
	}

	public void setValue(final int i) {
		value = i;
		if ((value == 0 && !menuItem.isEnabled()) || (value != 0 && menuItem.isEnabled())) menuItem.setEnabled(value == 0);
	}

	public void decrement() {
		setValue(value-1);
	}

	public JCheckBoxMenuItem getMenuItem() {
		return menuItem;
	}
}
