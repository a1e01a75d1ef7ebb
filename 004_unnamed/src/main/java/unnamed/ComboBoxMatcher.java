/*
 * Adapts a JComboBox to Matcher: the selection, the item count, the items and their text all come
 * from the combo box and its model. A change to the model's contents, or a swap of the model
 * itself, hides the popup and fires an UpdateEvent. The constructor replaces JComboBox's
 * type-to-select with NoopKeySelectionManager, so the combo box's own key handling never moves the
 * selection. It also registers this object for list data, the "model" property and popup events,
 * and uninstallListeners removes those registrations again.
 */
package unnamed;

import java.awt.IllegalComponentStateException;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Matcher for JComboBox.
 */
public class ComboBoxMatcher extends Matcher implements PropertyChangeListener,
		ListDataListener, PopupMenuListener {
	
	// If true selecting an item also hides and re-shows the popup
	private boolean filterEnabled = true;

	public ComboBoxMatcher(JComboBox comboBox) {
		super(comboBox);

		comboBox.setKeySelectionManager(new NoopKeySelectionManager(this));
		comboBox.getModel().addListDataListener(this);
		// Listening to "model" lets propertyChange move the list data listener from a replaced
		// model to the new one.
		comboBox.addPropertyChangeListener("model", this);
		comboBox.addPopupMenuListener(this);
	}

	public void uninstallListeners() {
		super.uninstallListeners();
		if (this.comboBox instanceof JComboBox) {
			((JComboBox) this.comboBox).getModel().removeListDataListener(this);
			((JComboBox) this.comboBox).removePopupMenuListener(this);
		}
		this.comboBox.removePropertyChangeListener("model", this);
	}

	public boolean isFilterEnabled() {
		return filterEnabled;
	}

	public void setFilterEnabled(boolean b) {
		filterEnabled = b;
	}

	protected void selectItem(int index, boolean forceOpen) {
		// The index is set only when it differs, so reselecting the current item leaves the combo
		// box untouched.
		if (((JComboBox) this.comboBox).getSelectedIndex() != index) {
			((JComboBox) this.comboBox).setSelectedIndex(index);
		}
		// AutoCompletion turns filtering off, so under it this method only changes the index.
		if (isFilterEnabled()) {
			boolean oldAdjustingValue = isAdjusting();
			// Adjusting is cleared during the hide so that popupMenuWillBecomeInvisible does not
			// call hidePopup itself; the old value is restored right after.
			setAdjusting(false);
			((JComboBox) this.comboBox).hidePopup();
			setAdjusting(oldAdjustingValue);

			try {
				// Show the popup again if the focus is inside the combo box.
				if (!((JComboBox) this.comboBox).isPopupVisible()
						&& KeyboardFocusManager
								.getCurrentKeyboardFocusManager()
								.getFocusOwner() != null
						&& SwingUtilities.isDescendingFrom(
								KeyboardFocusManager
										.getCurrentKeyboardFocusManager()
										.getFocusOwner(), this.comboBox)) {
					((JComboBox) this.comboBox).showPopup();
				}
			} catch (IllegalComponentStateException e) {
				// Ignore if the component is not visible.
			}
		}
	}

	protected int getSelectedIndex() {
		return ((JComboBox) this.comboBox).getSelectedIndex();
	}

	protected Object getElementAt(int index) {
		return ((JComboBox) this.comboBox).getModel().getElementAt(index);
	}

	protected int getElementCount() {
		return ((JComboBox) this.comboBox).getModel().getSize();
	}

	/**
	 * A null item yields an empty string, so callers can always compare or insert the result.
	 */
	protected String toText(Object item) {
		if (item != null) {
			return item.toString();
		}
		return "";
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
	 */
	public void contentsChanged(ListDataEvent e) {
		if (!isActive()) {
			return;
		}
		// DefaultComboBoxModel reports a selection change as contentsChanged with both indices -1,
		// so only real item edits close the popup.
		if (e.getIndex0() != -1 || e.getIndex1() != -1) {
			hidePopup();
			fireEvent(new UpdateEvent(this, 3005));
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListDataListener#intervalAdded(javax.swing.event.ListDataEvent)
	 */
	public void intervalAdded(ListDataEvent e) {
		if (!isActive()) {
			return;
		}
		hidePopup();
		fireEvent(new UpdateEvent(this, 3005));
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListDataListener#intervalRemoved(javax.swing.event.ListDataEvent)
	 */
	public void intervalRemoved(ListDataEvent e) {
		if (!isActive()) {
			return;
		}
		hidePopup();
		fireEvent(new UpdateEvent(this, 3005));
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if ("model".equals(evt.getPropertyName())) {
			hidePopup();
			if (evt.getOldValue() instanceof ComboBoxModel) {
				((ComboBoxModel) evt.getOldValue()).removeListDataListener(this);
			}
			if (evt.getNewValue() instanceof ComboBoxModel) {
				((ComboBoxModel) evt.getNewValue()).addListDataListener(this);
			}
		}
		// The update fires for every property event received, not only for a model swap.
		fireEvent(new UpdateEvent(this, 3005));
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		if (isAdjusting()) {
			hidePopup();
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuCanceled(PopupMenuEvent e) {
	}

}
