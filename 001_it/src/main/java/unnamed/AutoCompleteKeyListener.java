package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.StringArrayUtils;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBoxModel;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingValueMap;

class AutoCompleteKeyListener implements KeyListener {
	final MatchingComboBox comboBox;

	AutoCompleteKeyListener(MatchingComboBox comboBox) {
		this.comboBox = comboBox;
	}

	@Override
	public void keyTyped(KeyEvent keyEvent) {

	}

	@Override
	public void keyPressed(KeyEvent keyEvent) {

	}

	/**
	 * When a key is released (typed) shows up to 7 items matching by prefix.
	 *
	 * Additionally for key Enter hides the popup and selects the first matching
	 * item corresponding to the entered prefix; Escape cancels.
	 */
	public void keyReleased(KeyEvent keyEvent) {
		// The key char is compared with VK_ENTER and VK_ESCAPE, which coincide with the '\n' and
		// escape characters; keys without a character yield CHAR_UNDEFINED and are ignored.
		char action = keyEvent.getKeyChar();
		if (action == KeyEvent.VK_ENTER) {
			comboBox.hidePopup();
		}
		else {
			if (action == KeyEvent.CHAR_UNDEFINED) {
				return;
			}
			if (action == KeyEvent.VK_ESCAPE) {
				if (comboBox.comboListener != null)
					comboBox.comboListener.cancel();
				return;
			}
		}
		JTextField textField = (JTextField) comboBox.getEditor().getEditorComponent();
		// The text is upper-cased and written back, so the editor always shows the prefix in upper
		// case before matching.
		String enteredPrefix = textField.getText().toUpperCase();
		((JTextField) comboBox.getEditor().getEditorComponent()).setText(enteredPrefix);

			// An empty prefix leaves the popup and model untouched, so Enter on an empty field
			// only hides the popup.
			if (enteredPrefix.length() != 0) {
				autoComplete(enteredPrefix, action == KeyEvent.VK_ENTER);
			}
	}

	/** Updates the content of the popup and selected item */
	public void autoComplete(String enteredPrefix, boolean isEnter) {
		String normalizedPrefix = comboBox.valueMap.normalize(enteredPrefix);
		MatchingValueMap valueMap = comboBox.valueMap;
		String[] items = StringArrayUtils.split(normalizedPrefix, valueMap.SEPARATORS);
		// The model is replaced only when the match list differs from the current items.
		if (items.length != comboBox.getItemCount() || !sameItems(items)) {
			MatchingComboBoxModel model = (MatchingComboBoxModel)comboBox.getModel();
			model.setItems(items);
			// The popup shows at most 7 rows; for 3 matches it shows 3.
			comboBox.setMaximumRowCount(Math.min(items.length, 7));
		}

		// Enter with at least one match takes the first element as the selection and confirms;
		// otherwise the text is restored and the popup shown.
		if (isEnter && comboBox.getItemCount() != 0) {
			String selectedPrefix = comboBox.getModel().getElementAt(0).toString();
			comboBox.updateMainModel(comboBox.mainModelData);
			comboBox.getModel().setSelectedItem(selectedPrefix);
			if (comboBox.comboListener != null)
				comboBox.comboListener.confirm();
		}
		else {
			((JTextField) comboBox.getEditor().getEditorComponent()).setText(enteredPrefix);

			comboBox.showPopup();
		}
	}

	private boolean sameItems(String[] items) {
		for (int i = 0; i < items.length; i++) {
			if (!items[i].equals(comboBox.getModel().getElementAt(i))) {
				return false;
			}
		}
		return true;
	}

}
