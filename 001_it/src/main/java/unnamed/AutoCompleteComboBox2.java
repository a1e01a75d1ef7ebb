package unnamed;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Auto-completion of an editable combo box: the editor's document becomes an AutoCompleteDocument,
 * which completes the typed prefix with the first matching item (case ignored) and, in strict mode,
 * refuses text that starts no item. AutoCompleteComboBox creates one for itself; order panels attach
 * one to a plain JComboBox.
 */
public class AutoCompleteComboBox2 {

	final JComboBox comboBox;
	/** The combo's current editor text component (EditorChangeListener follows editor changes). */
	JTextComponent editorComponent;
	/** The component that beeps on a refused key. */
	JComponent feedbackComponent;
	/** While true the document ignores edits (the combo writing the selected item's text). */
	boolean ignoreEdits;
	boolean autoCompleteEnabled = true;
	/** Backspace moves the caret one place left instead of deleting (text stays a whole item). */
	boolean backspaceShifts = true;
	private boolean strict;
	private boolean replaceWhole = true;
	private final ItemList itemList = new ItemList();
	private Object behavior;

	public AutoCompleteComboBox2(JComboBox combo) {
		comboBox = combo;
		feedbackComponent = combo;
		combo.setEditable(true);
		editorComponent = (JTextComponent) combo.getEditor().getEditorComponent();
		combo.addPropertyChangeListener("editor", new EditorChangeListener(this));
		attachTextEditor(editorComponent);
		behavior = new ComboBoxBehavior(combo);
	}

	/** The editor's text component. */
	JTextComponent getTextEditor() {
		return editorComponent;
	}

	/** Puts an auto-completing document into the editor, keeping its text. */
	void attachTextEditor(JTextComponent editor) {
		if (editor == null || editor.getDocument() instanceof AutoCompleteDocument) {
			return;
		}
		String text = editor.getText();
		Document document = new AutoCompleteDocument(this);
		editor.setDocument(document);
		boolean old = ignoreEdits;
		ignoreEdits = false;
		boolean wasEnabled = autoCompleteEnabled;
		boolean wasStrict = strict;
		autoCompleteEnabled = false;
		strict = false;
		try {
			document.insertString(0, text == null ? "" : text, null);
		} catch (javax.swing.text.BadLocationException e) {
			// empty document: offset 0 is always valid
		} finally {
			autoCompleteEnabled = wasEnabled;
			strict = wasStrict;
			ignoreEdits = old;
		}
	}

	public boolean isAutoCompleteEnabled() {
		return autoCompleteEnabled;
	}

	public void setAutoCompleteEnabled(boolean enabled) {
		autoCompleteEnabled = enabled;
	}

	/** The order panels' name of setAutoCompleteEnabled. */
	public void setCompletionEnabled(boolean enabled) {
		setAutoCompleteEnabled(enabled);
	}

	boolean isAutoCompleting() {
		return autoCompleteEnabled;
	}

	public boolean isStrictMode() {
		return strict;
	}

	public void setStrictMode(boolean strictMode) {
		strict = strictMode;
	}

	public boolean isStrict() {
		return strict;
	}

	public void setStrict(boolean strictMode) {
		strict = strictMode;
	}

	public boolean isReplaceWhole() {
		return replaceWhole;
	}

	public void setReplaceWhole(boolean whole) {
		replaceWhole = whole;
	}

	public boolean isBackspaceShifts() {
		return backspaceShifts;
	}

	public void setBackspaceShifts(boolean shifts) {
		backspaceShifts = shifts;
	}

	/** The search behaviour the order panels tune (auto popup); null until one is set. */
	public Object getBehavior() {
		return behavior;
	}

	public void setBehavior(Object searchBehavior) {
		behavior = searchBehavior;
	}

	public JComboBox getComboBox() {
		return comboBox;
	}

	ItemList getItemList() {
		return itemList;
	}

	/** Selects the item in the combo without letting its editor text reach the document. */
	void setSelectedItem(Object item) {
		boolean old = ignoreEdits;
		ignoreEdits = true;
		try {
			comboBox.setSelectedItem(item);
		} finally {
			ignoreEdits = old;
		}
	}

	/** The caret after completion: just after the typed part. */
	int computeCaret(int offset, String inserted, String selectedItem, String enteredText) {
		int caret = offset + (inserted == null ? 0 : inserted.length());
		return Math.min(caret, selectedItem == null ? caret : selectedItem.length());
	}

	/** Puts the caret at pos and selects the rest of the text (the completed tail). */
	void moveCaret(int pos) {
		JTextComponent editor = editorComponent;
		if (editor == null) {
			return;
		}
		int length = editor.getDocument().getLength();
		int caret = Math.max(0, Math.min(pos, length));
		editor.setCaretPosition(length);
		editor.moveCaretPosition(caret);
	}

	/** The combo's items as the document searches them. */
	final class ItemList {

		int getElementCount() {
			return comboBox.getModel().getSize();
		}

		Object getElementAt(int index) {
			return comboBox.getModel().getElementAt(index);
		}

		int getSelectedIndex() {
			return comboBox.getSelectedIndex();
		}

		void selectIndex(int index, boolean fromKeyboard) {
			boolean old = ignoreEdits;
			ignoreEdits = true;
			try {
				comboBox.setSelectedIndex(index);
			} finally {
				ignoreEdits = old;
			}
		}

		String toDisplayText(Object item) {
			return item == null ? "" : item.toString();
		}

		/** The first item whose text starts with the prefix (case ignored), or -1. */
		int indexOfPrefix(String prefix) {
			ComboBoxModel model = comboBox.getModel();
			String lower = prefix == null ? "" : prefix.toLowerCase();
			Object selected = model.getSelectedItem();
			if (selected != null && toDisplayText(selected).toLowerCase().startsWith(lower)) {
				int index = comboBox.getSelectedIndex();
				if (index >= 0) {
					return index;
				}
			}
			for (int i = 0; i < model.getSize(); i++) {
				if (toDisplayText(model.getElementAt(i)).toLowerCase().startsWith(lower)) {
					return i;
				}
			}
			return -1;
		}
	}
}
