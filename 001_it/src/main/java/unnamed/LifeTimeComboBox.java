package unnamed;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;

/**
 * The validity combo of the order panel (LifeTimeType items).
 */
class LifeTimeComboBox extends MatchingComboBox {
	final OrderEntryPanel2 owner;

	LifeTimeComboBox(OrderEntryPanel2 owner) {
		this.owner = owner;
	}
}
