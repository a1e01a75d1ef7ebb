package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

/**
 * The member order panel's "at any price" and "market order" boxes: at most one is ticked, a
 * ticked one may be unticked, and the price field is open only while neither is ticked.
 */
class SideButtonGroup extends ButtonGroup {
	final OrderEntryPanel4 owner;

	SideButtonGroup(OrderEntryPanel4 owner) {
		this.owner = owner;
	}

	public void setSelected(ButtonModel model, boolean selected) {
		if (!selected && model == getSelection()) {
			clearSelection();
		} else {
			super.setSelected(model, selected);
		}
		owner.setFieldEnabled("Price", owner.getTool() != null);
	}

	public void clearSelection() {
		super.clearSelection();
		if (owner.anyPrice != null) {
			owner.setFieldEnabled("Price", owner.getTool() != null);
		}
	}
}
