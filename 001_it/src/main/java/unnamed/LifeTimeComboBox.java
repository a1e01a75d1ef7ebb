package unnamed;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * The validity combo of the order panel: its items stay the validities themselves (LifeTimeType,
 * with their expiry), not their texts.
 */
class LifeTimeComboBox extends MatchingComboBox {
	final OrderEntryPanel2 owner;

	LifeTimeComboBox(OrderEntryPanel2 owner) {
		this.owner = owner;
	}

	public void setModel(ComboBoxModel model) {
		ComboBoxModel own = getModel();
		if (!(own instanceof DefaultComboBoxModel)) {
			super.setModel(model);
			return;
		}
		DefaultComboBoxModel items = (DefaultComboBoxModel) own;
		items.removeAllElements();
		for (int i = 0; i < model.getSize(); i++) {
			items.addElement(model.getElementAt(i));
		}
	}
}
