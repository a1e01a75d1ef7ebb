package unnamed;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Editable combo box with auto completion installed by every constructor.
 */
public class AutoCompleteComboBox extends JComboBox {

	protected AutoCompletion _autoCompletion;

	/**
	 * Creates an auto completion comboBox.
	 */
	public AutoCompleteComboBox() {
		super();
		initComponents();
	}

	public AutoCompleteComboBox(Vector items) {
		super(items);
		initComponents();
	}

	public AutoCompleteComboBox(Object items[]) {
		super(items);
		initComponents();
	}

	public AutoCompleteComboBox(ComboBoxModel aModel) {
		super(aModel);
		initComponents();
	}

	protected void initComponents() {
		// Made editable before the completion is created, since the completion attaches to the
		// editor's text component.
		this.setEditable(true);

		this._autoCompletion = createAutoCompletion();
	}

	/**
	 * Called during construction, so an override runs before the subclass's own fields are
	 * initialized.
	 */
	protected AutoCompletion createAutoCompletion() {
		return new AutoCompletion(this);
	}

	// Forwarder methods

	public boolean isStrictMode() {
		// The forwarders rely on the completion that initComponents created.
		return getAutoCompletion().isStrictMode();
	}

	public void setStrictMode(boolean strictMode) {
		getAutoCompletion().setStrictMode(strictMode);
	}

	public boolean isReplaceWholeText() {
		return getAutoCompletion().isReplaceWholeText();
	}

	public void setReplaceWholeText(boolean replaceWholeText) {
		getAutoCompletion().setReplaceWholeText(replaceWholeText);
	}

	/**
	 * Returns the auto completer.
	 * 
	 * @return Returns the autoCompleter.
	 */
	public AutoCompletion getAutoCompletion() {
		return this._autoCompletion;
	}

	/** Makes a text field fit the combo box as its editor: no border of its own. */
	public static void configureEditor(JTextField field) {
		field.setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * Up and down move the selection through the list, showing it; other keys are not navigation.
	 * @return true if the key moved the selection
	 */
	public boolean handleNavigation(KeyEvent e) {
		if (e.getID() != KeyEvent.KEY_PRESSED || getItemCount() == 0) {
			return false;
		}
		int index = getSelectedIndex();
		if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			index = Math.min(index + 1, getItemCount() - 1);
		} else if (e.getKeyCode() == KeyEvent.VK_UP) {
			index = Math.max(index - 1, 0);
		} else {
			return false;
		}
		if (!isPopupVisible()) {
			showPopup();
		}
		setSelectedIndex(index);
		return true;
	}

	/** Enter, Escape and Tab close the list. */
	public boolean isCloseKey(KeyEvent e) {
		int code = e.getKeyCode();
		return code == KeyEvent.VK_ENTER || code == KeyEvent.VK_ESCAPE || code == KeyEvent.VK_TAB;
	}

	/**
	 * A typed key marks, in the shown list, the first item that starts with the field's text; the
	 * text stays as typed.
	 * @return true if an item was marked
	 */
	public boolean handleSelection(KeyEvent e) {
		if (e.getID() != KeyEvent.KEY_TYPED || !(e.getSource() instanceof JTextField)) {
			return false;
		}
		String text = ((JTextField) e.getSource()).getText();
		for (int i = 0; i < getItemCount() && text.length() > 0; i++) {
			Object item = getItemAt(i);
			if (item != null && item.toString().startsWith(text)) {
				if (!isPopupVisible()) {
					showPopup();
				}
				Object popup = getUI().getAccessibleChild(this, 0);
				if (popup instanceof ComboPopup) {
					((ComboPopup) popup).getList().setSelectedIndex(i);
					((ComboPopup) popup).getList().ensureIndexIsVisible(i);
				}
				return true;
			}
		}
		return false;
	}
}
