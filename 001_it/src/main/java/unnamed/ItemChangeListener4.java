package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;

/**
 * Marks the label of a member order panel's combo or box whose value the user changed.
 */
class ItemChangeListener4 implements ItemListener {
	final OrderEntryPanel4 owner;

	ItemChangeListener4(OrderEntryPanel4 owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED && e.getSource() instanceof JComponent) {
			owner.updateLabelColor((JComponent) e.getSource(), e.getItem());
		}
	}
}
