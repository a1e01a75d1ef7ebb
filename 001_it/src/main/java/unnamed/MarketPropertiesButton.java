package unnamed;

import javax.swing.JToggleButton;

/**
 * The toggle that opens the market's own order fields below the order panel; hiding it closes
 * them.
 */
class MarketPropertiesButton extends JToggleButton {
	final OrderEntryPanel2 owner;

	MarketPropertiesButton(OrderEntryPanel2 owner) {
		this.owner = owner;
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible) {
			setSelected(false);
		}
	}
}
