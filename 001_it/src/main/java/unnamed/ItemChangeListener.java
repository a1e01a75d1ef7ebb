package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;

/**
 * A combo or box of a market's order panel changed: its label shows whether it differs from the
 * order's value.
 */
class ItemChangeListener implements ItemListener {
	final OrderEntryPanel2 owner;

	ItemChangeListener(OrderEntryPanel2 owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() instanceof JComponent) {
			owner.updateComponentLabel((JComponent) e.getSource(), e.getStateChange() == ItemEvent.SELECTED);
		}
	}
}
