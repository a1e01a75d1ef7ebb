package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * Marks the label of a market properties combo or box whose value the user changed on the trade
 * ticket.
 */
class FieldItemListener implements ItemListener {
	final TradeTicketPanel panel;

	FieldItemListener(TradeTicketPanel panel) {
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent e) {
		if ((e.getStateChange() == ItemEvent.SELECTED || e.getSource() instanceof AbstractButton)
				&& e.getSource() instanceof JComponent) {
			panel.highlightChangedField((JComponent) e.getSource(), e.getItem());
		}
	}
}
