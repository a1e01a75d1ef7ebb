package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * The AutoCompleteField's suggestion popup: the list of its filtered combo box, shown under the
 * text field. It takes no focus, so typing goes on in the field while it is shown.
 */
class DictionaryListener extends BasicComboPopup {

	final AutoCompleteField owner;
	final JTextField textField;

	DictionaryListener(AutoCompleteField owner, FilteredComboBox list, JTextField textField) {
		super(list);
		this.owner = owner;
		this.textField = textField;
		setFocusable(false);
		this.list.setFocusable(false);
		this.list.setFont(textField.getFont());
	}
}
