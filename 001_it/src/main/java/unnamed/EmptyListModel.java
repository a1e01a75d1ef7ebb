package unnamed;

import javax.swing.AbstractListModel;

/**
 * A list with no entries, for a member field that offers no members to choose from.
 */
class EmptyListModel extends AbstractListModel {

	public int getSize() {
		return 0;
	}

	public Object getElementAt(int index) {
		throw new IndexOutOfBoundsException(String.valueOf(index));
	}
}
