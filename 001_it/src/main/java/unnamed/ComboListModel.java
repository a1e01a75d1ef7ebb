package unnamed;

import javax.swing.ComboBoxModel;

import it.brilevik.gatemarket.gui.ui.customelements.CheckableComboModel;

/**
 * Exposes another combo model's elements through a CheckableComboModel.
 */
@SuppressWarnings("serial")
class ComboListModel extends CheckableComboModel {

	/**
	 * Model whose elements are exposed by this one
	 */
	private final ComboBoxModel comboBoxModel;

	public ComboListModel(ComboBoxModel cm) {
		super();
		this.comboBoxModel = cm;
	}

	@Override
	public int getSize() {
		return comboBoxModel.getSize();
	}

	@Override
	public Object getElementAt(int i) {
		return comboBoxModel.getElementAt(i);
	}

	/**
	 * 
	 * @param anObject
	 *            object to search in the model
	 * @return position index of this element
	 */
	@Override
	public int getIndexOf(Object anObject) {
		// Linear search for the first equal element, returning -1 if none matches. anObject must
		// not be null, since equals is called on it.
		int size = getSize();
		int i = 0;
		boolean found = false;
		while ((i < size) && (!found)) {
			found = anObject.equals(getElementAt(i));
			if (!found)
				i++;
		}
		return found ? i : -1;
	}
}
