package unnamed;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

/**
 * The validity combo of the order panel: its items stay the validities themselves (LifeTimeType,
 * with their expiry), not their texts.
 */
class LifeTimeComboBox extends MatchingComboBox {
	final JPanel owner;

	LifeTimeComboBox(JPanel owner) {
		this.owner = owner;
	}

	/** The combo of a panel whose validities are fixed (the basket order panel's). */
	LifeTimeComboBox(JPanel owner, LifeTimeType[] types) {
		this(owner);
		for (int i = 0; i < types.length; i++) {
			addItem(types[i]);
		}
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
