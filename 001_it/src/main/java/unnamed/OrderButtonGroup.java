package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

/**
 * The order type boxes (at any price, market, market to limit): at most one is selected, a click
 * on the selected one clears it (a limit order), and the price field follows the choice.
 */
class OrderButtonGroup extends ButtonGroup {
	final OrderEntryPanel2 owner;

	OrderButtonGroup(OrderEntryPanel2 owner) {
		this.owner = owner;
	}

	public void setSelected(ButtonModel model, boolean selected) {
		if (!selected && model == getSelection()) {
			clearSelection();
		} else {
			super.setSelected(model, selected);
		}
		owner.setFieldEnabled("Price", owner.getCurrentItem() != null);
	}

	public void clearSelection() {
		super.clearSelection();
		if (owner.anyPrice != null) {
			owner.setFieldEnabled("Price", owner.getCurrentItem() != null);
		}
	}
}
