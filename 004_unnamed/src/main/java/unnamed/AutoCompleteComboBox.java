package unnamed;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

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
}
