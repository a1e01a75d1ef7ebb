package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

/**
 * The member order panel's "at any price" and "market order" boxes: at most one is ticked, a
 * ticked one may be unticked, and the price field is open only while neither is ticked. The cross
 * trade ticket's side boxes, drawn in its borders, repaint it as they change.
 */
class SideButtonGroup extends ButtonGroup {
	final OrderEntryPanel4 owner;
	/** The cross trade ticket, whose side boxes (buyer, seller, both) its borders draw: one is always ticked. */
	final CrossTradeTicket ticket;

	SideButtonGroup(OrderEntryPanel4 owner) {
		this.owner = owner;
		this.ticket = null;
	}

	SideButtonGroup(CrossTradeTicket ticket) {
		this.owner = null;
		this.ticket = ticket;
	}

	public void setSelected(ButtonModel model, boolean selected) {
		if (ticket != null) {
			super.setSelected(model, selected);
			ticket.repaint();
			return;
		}
		if (!selected && model == getSelection()) {
			clearSelection();
		} else {
			super.setSelected(model, selected);
		}
		owner.setFieldEnabled("Price", owner.getTool() != null && getSelection() == null);
	}

	public void clearSelection() {
		super.clearSelection();
		if (ticket != null) {
			ticket.repaint();
		} else if (owner.anyPrice != null) {
			owner.setFieldEnabled("Price", owner.getTool() != null);
		}
	}
}
