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
 * Completer implementation that works with JComboBox.
 * 
 */
public class ComboBoxCompletion extends Completer implements PropertyChangeListener, ListDataListener, PopupMenuListener {

    /**
     * Defaults to true. AutoCompletion turns it off for combos it builds.
     */
    private boolean popupOnFocus = true;

    /**
	 * Costruttore ComboBoxCompletion
	 * @param comboBox
	 */
    public ComboBoxCompletion(JComboBox comboBox) {
        super(comboBox);
        // Turns off JComboBox's built-in key selection so it cannot compete with the completion.
        comboBox.setKeySelectionManager(new NoKeySelectionManager(this));
        // Listens to model content changes and to the model being replaced. propertyChange moves
        // the data listener over to the new model.
        comboBox.getModel().addListDataListener(this);
        comboBox.addPropertyChangeListener("model", this);
        comboBox.addPopupMenuListener(this);

    }

    /**
	 * Removes the listeners installed on the combobox.
	 */
    @Override
    public void uninstallListeners() {
        super.uninstallListeners();
        if (this.comboBox instanceof JComboBox) {
            ((JComboBox) comboBox).getModel().removeListDataListener(this);
            ((JComboBox) comboBox).removePopupMenuListener(this);
        }
        comboBox.removePropertyChangeListener("model", this);
    }

    /**
	 * Gets the popupOnFocus attribute of the ComboBoxCompletion object
	 * 
	 * @return
	 */
    public boolean isPopupOnFocus() {
        return popupOnFocus;
    }

    /**
	 * Sets the popupOnFocus attribute of the ComboBoxCompletion object
	 * 
	 * @param popupOnFocus
	 */
    public void setPopupOnFocus(boolean popupOnFocus) {
        this.popupOnFocus = popupOnFocus;
    }

    /**
	 * Sets the selectedIndex attribute of the ComboBoxCompletion object
	 * 
	 * @param index
	 * @param fireEvents
	 */
    @Override
    protected void selectIndex(int index, boolean fireEvents) {
        // Set only when it differs, to avoid redundant selection events.
        if (((JComboBox) comboBox).getSelectedIndex() != index) {
            ((JComboBox) comboBox).setSelectedIndex(index);
        }
        if (isPopupOnFocus()) {
            // Suppression is lifted while the popup hides, so popupMenuWillBecomeInvisible does
            // not also hide the completion popup. The old flag is restored afterwards.
            boolean isSuppressed = isSuppressed();
            setSuppressed(false);
            ((JComboBox) comboBox).hidePopup();
            setSuppressed(isSuppressed);
            // The popup is shown again only while focus is inside the combo. showPopup throws
            // IllegalComponentStateException when the combo is not showing on screen.
            try {
                if (!((JComboBox) comboBox).isPopupVisible()
                        && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != null
                        && SwingUtilities.isDescendingFrom(
                                KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(), comboBox)) {
                    ((JComboBox) comboBox).showPopup();
                }
            } catch (IllegalComponentStateException ex) {
                // ignored
            }
        }
    }

    /**
	 * Gets the selectedIndex attribute of the ComboBoxCompletion object
	 * 
	 * @return
	 */
    @Override
    protected int getSelectedIndex() {
        return ((JComboBox) comboBox).getSelectedIndex();
    }

    /**
	 * Gets the elementAt attribute of the ComboBoxCompletion object
	 * 
	 * @param index
	 * @return
	 */
    @Override
    protected Object getElementAt(int index) {
        return ((JComboBox) comboBox).getModel().getElementAt(index);
    }

    /**
	 * Gets the elementCount attribute of the ComboBoxCompletion object
	 * 
	 * @return
	 */
    @Override
    protected int getElementCount() {
        return ((JComboBox) comboBox).getModel().getSize();
    }

    /**
	 * Gets the text attribute of the ComboBoxCompletion object
	 * 
	 * @param obj
	 * @return
	 */
    @Override
    protected String convertToText(Object obj) {
        // null becomes "", so an empty selection clears the text.
        if (obj != null) {
            return obj.toString();
        } else {
            return "";
        }

    }

    /**
	 * Called when the contents of the model change.
	 * 
	 * @param evt
	 */
    @Override
    public void contentsChanged(ListDataEvent evt) {
        if (!isActive()) {
            return;
        }
        // DefaultComboBoxModel reports selection changes as contentsChanged with both indices -1.
        // Those are ignored; only real content changes hide the popup and fire event 3005.
        if (evt.getIndex0() != -1 || evt.getIndex1() != -1) {
            hidePopup();
            fireEvent(new CompletionEvent(this, 3005));
        }
    }

    /**
	 * Called when an interval is added to the model.
	 * 
	 * @param evt
	 */
    @Override
    public void intervalAdded(ListDataEvent evt) {
        if (!isActive()) {
            return;
        }
        hidePopup();
        fireEvent(new CompletionEvent(this, 3005));
    }

    /**
	 * Called when an interval is removed from the model.
	 * 
	 * @param evt
	 */
    @Override
    public void intervalRemoved(ListDataEvent evt) {
        if (!isActive()) {
            return;
        }
        hidePopup();
        fireEvent(new CompletionEvent(this, 3005));
    }

    /**
	 * Called when the model of the JComboBox is exchanged.
	 * 
	 * @param evt
	 */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The constructor registers this listener only for "model", so this check holds for events
        // from that registration.
        if ("model".equals(evt.getPropertyName())) {
            hidePopup();
            if (evt.getOldValue() instanceof ComboBoxModel) {
                ((ComboBoxModel) evt.getOldValue()).removeListDataListener(this);
            }
            if (evt.getNewValue() instanceof ComboBoxModel) {
                ((ComboBoxModel) evt.getNewValue()).addListDataListener(this);
            }
        }
        fireEvent(new CompletionEvent(this, 3005));
    }

    /**
     * This will be called always before the combobox popup is displayed. No action required here.
     * 
     * @param e
     */
    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    /**
     * This will be called always after the combobox popup has become invisible. Hides the completion popup when it is
     * suppressed.
     * 
     * @param e
     */
    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // While suppressed, the completion popup closes together with the combo popup.
        if (isSuppressed()) {
            hidePopup();
        }
    }

    /**
     * Is called when the popup is cancelled. No action required here.
     * 
     * @param e
     */
    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }

}
