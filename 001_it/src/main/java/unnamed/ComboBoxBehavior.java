/*
 * Connects the search behaviour of AbstractSearchBehavior to a JComboBox. Key selection goes
 * through a SearchKeySelectionManager, while element lookup, counting and selection are answered
 * from the combo box and its model. The constructor registers this object on the model, on the
 * "model" property and on the popup, and uninstallListeners removes those registrations. Any
 * change to the model's items, or a replacement of the model, hides the search popup and fires a
 * SearchEvent. On replacement, the list listener also moves from the old model to the new one.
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
 * Search behavior for a JComboBox.
 */
public class ComboBoxBehavior extends AbstractSearchBehavior implements
										PropertyChangeListener, ListDataListener, PopupMenuListener {
	/**
	 * When true, selecting a match also opens the combo box's own popup, provided keyboard focus
	 * is inside the combo box.
	 */
	private boolean autoPopup = true;
	
	public ComboBoxBehavior(final JComboBox comboBox) {
		super(comboBox);
		comboBox.setKeySelectionManager(new SearchKeySelectionManager(this));
		comboBox.getModel().addListDataListener(this);
		comboBox.addPropertyChangeListener("model", this);
		comboBox.addPopupMenuListener(this);
	}
	public void uninstallListeners() {
		super.uninstallListeners();
		// Only the current model needs detaching here, because propertyChange already detached
		// each model when it was replaced.
		if (component instanceof JComboBox) {
			((JComboBox) component).getModel().removeListDataListener(this);
			((JComboBox) component).removePopupMenuListener(this);
		}
		component.removePropertyChangeListener("model", this);
	}

	// -------------------------------------------------------------
	/**
	 * @return Returns the 'true' if auto popup is necessary.
	 */
	public boolean isAutoPopup() {
		return autoPopup;
	}
	/**
	 * @param autoPopup
	 *            whether an auto popup is required.
	 */
	public void setAutoPopup(boolean autoPopup) {
		this.autoPopup = autoPopup;
	}
	// -------------------------------------------------------KeySelectionManager
	/**
	 * This is the default behavior for a JComboBox.
	 */
	@Override
	protected void selectIndex(int index, boolean fromKeyboard) {
		// Skips setSelectedIndex when the match is already selected, so repeated matches on the
		// same item leave the selection untouched.
		if (((JComboBox) component).getSelectedIndex() != index) {
			((JComboBox) component).setSelectedIndex(index);
		}
		if (isAutoPopup()) {
			// Popup linking is switched off around hidePopup. Otherwise
			// popupMenuWillBecomeInvisible would also hide the search popup. The old linking value
			// is restored afterwards.
			boolean oldVal = isPopupLinked();
			setPopupLinked(false);
			((JComboBox) component).hidePopup();
			setPopupLinked(oldVal);
			try {
				// The combo popup is reopened only if it is closed and the current focus owner
				// lies within the combo box. An IllegalComponentStateException, raised when the
				// combo box is not on screen, is ignored and leaves the popup closed.
				if (!((JComboBox) component).isPopupVisible()
						&& KeyboardFocusManager.getCurrentKeyboardFocusManager()
								.getFocusOwner() != null
						&& SwingUtilities.isDescendingFrom(KeyboardFocusManager
								.getCurrentKeyboardFocusManager()
								.getFocusOwner(), component)) {
					((JComboBox) component).showPopup();
				}
			} catch (IllegalComponentStateException e) {
				// Don't care.
			}
		}
	}
	/**
	 * This is the default behavior for a JComboBox.
	 */
	protected int getSelectedIndex() {
		return ((JComboBox) component).getSelectedIndex();
	}
	/**
	 * Get the item at the given index from the JComboBox model.
	 */
	protected Object getElementAt(int index) {
		return ((JComboBox) component).getModel().getElementAt(index);
	}
	/**
	 * This is the default behavior for a JComboBox.
	 */
	protected int getElementCount() {
		return ((JComboBox) component).getModel().getSize();
	}
	/**
	 * This is the default behavior for a JComboBox.
	 */
	@Override
	protected String elementToString(Object o) {
		// Null elements map to an empty string, so matching never receives null.
		if (o != null) {
			return o.toString();
		}
		return "";
	}
	// ---------------------------------------------------------ListDataListener
	/*
	 * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
	 */
	public void contentsChanged(ListDataEvent e) {
		if (!isActive()) {
			return;
		}
		// A combo box model reports a selection change as contentsChanged with both indices at -1.
		// That case is skipped, so only real item changes restart the search.
		if (e.getIndex0() != -1 || e.getIndex1() != -1) {
			hidePopup();
			fireSearchEvent(new SearchEvent(this,
					3005));
		}
	}
	/*
	 * @see javax.swing.event.ListDataListener#intervalAdded(javax.swing.event.ListDataEvent)
	 */
	public void intervalAdded(ListDataEvent e) {
		if (!isActive()) {
			return;
		}
		hidePopup();
		fireSearchEvent(new SearchEvent(this,
				3005));
	}
	/*
	 * @see javax.swing.event.ListDataListener#intervalRemoved(javax.swing.event.ListDataEvent)
	 */
	public void intervalRemoved(ListDataEvent e) {
		if (!isActive()) {
			return;
		}
		hidePopup();
		fireSearchEvent(new SearchEvent(this,
				3005));
	}
	// ------------------------------------------------------PropertyChangeListener
	/*
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// Moving the list listener to the new model keeps item events arriving after setModel.
		if ("model".equals(e.getPropertyName())) {
			hidePopup();
			if (e.getOldValue() instanceof ComboBoxModel) {
				((ComboBoxModel) e.getOldValue()).removeListDataListener(this);
			}
			if (e.getNewValue() instanceof ComboBoxModel) {
				((ComboBoxModel) e.getNewValue()).addListDataListener(this);
			}
		}
		// The constructor registers this listener only for "model", so in practice this fires
		// after each model replacement.
		fireSearchEvent(new SearchEvent(this,3005));
	}
	// -------------------------------------------------------PopupMenuListener
	/*
	 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.
	 *      swing.event.PopupMenuEvent)
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// Don't care.
	}
	/*
	 * @see
	 * javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing
	 * .event.PopupMenuEvent)
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// When the two popups are linked, closing the combo box popup closes the search popup too.
		if (isPopupLinked()) {
			hidePopup();
		}
	}
	/*
	 * @see
	 * javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent
	 * )
	 */
	public void popupMenuCanceled(PopupMenuEvent e) {
		// Don't care.
	}
}
