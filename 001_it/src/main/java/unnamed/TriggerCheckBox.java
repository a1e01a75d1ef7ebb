package unnamed;

import javax.swing.JCheckBox;

/**
 * The Trigger Order box of the order panel; hiding it clears its selection.
 */
class TriggerCheckBox extends JCheckBox {
	final OrderEntryPanel2 owner;

	TriggerCheckBox(OrderEntryPanel2 owner, String text) {
		super(text);
		this.owner = owner;
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible) {
			setSelected(false);
		}
	}
}
