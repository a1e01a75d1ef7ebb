/*
 * On each selection change, asks the owning panel to refresh its buttons for the list that fired;
 * the event source must be a LockableList.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener2 implements ListSelectionListener {

	final LockableListPanel owner;

	TableSelectionListener2(LockableListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		LockableList list = (LockableList) e.getSource();
		owner.updateButtonStates(list);
	}
}
