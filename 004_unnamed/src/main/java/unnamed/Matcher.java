package unnamed;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Finds a component's items by their text: the first item whose text starts with a given text, or the one whose
 * text is it. Case is ignored unless the match is strict. Subclasses reach the component's items.
 */
public abstract class Matcher {

	protected final JComponent comboBox;
	private boolean strictMatch;
	private boolean adjusting;
	private boolean active = true;

	protected Matcher(JComponent comboBox) {
		this.comboBox = comboBox;
	}

	protected abstract void selectItem(int index, boolean forceOpen);

	protected abstract int getSelectedIndex();

	protected abstract Object getElementAt(int index);

	protected abstract int getElementCount();

	protected abstract String toText(Object item);

	/** Whether case counts when texts are compared. */
	public void setStrictMatch(boolean strictMatch) {
		this.strictMatch = strictMatch;
	}

	/** The selected item when its text starts with the given one, else the first item that does; -1 for none. */
	public int findPrefixIndex(String text) {
		int selected = getSelectedIndex();
		if (selected >= 0 && startsWith(toText(getElementAt(selected)), text)) {
			return selected;
		}
		for (int i = 0, count = getElementCount(); i < count; i++) {
			if (startsWith(toText(getElementAt(i)), text)) {
				return i;
			}
		}
		return -1;
	}

	/** The first item whose text is the given one; -1 for none. */
	public int findExactIndex(String text) {
		for (int i = 0, count = getElementCount(); i < count; i++) {
			String itemText = toText(getElementAt(i));
			if (strictMatch ? itemText.equals(text) : itemText.equalsIgnoreCase(text)) {
				return i;
			}
		}
		return -1;
	}

	private boolean startsWith(String itemText, String text) {
		return itemText.regionMatches(!strictMatch, 0, text, 0, text.length());
	}

	/** Whether the matcher still follows its component (until its listeners are taken off). */
	public boolean isActive() {
		return active;
	}

	/** Closes the combo box's list. */
	public void hidePopup() {
		if (comboBox instanceof JComboBox && ((JComboBox) comboBox).isPopupVisible()) {
			((JComboBox) comboBox).hidePopup();
		}
	}

	/** Whether the list closing by itself is the matcher's own closing too. */
	public boolean isAdjusting() {
		return adjusting;
	}

	public void setAdjusting(boolean adjusting) {
		this.adjusting = adjusting;
	}

	/** A change of the items, told to the matcher's subclass (none listens here). */
	protected void fireEvent(UpdateEvent event) {
	}

	public void uninstallListeners() {
		active = false;
	}
}
