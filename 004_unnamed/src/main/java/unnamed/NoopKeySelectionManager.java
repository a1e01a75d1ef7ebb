/*
 * Answers -1 for every key, so JComboBox never jumps to an item by typed character.
 */
package unnamed;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

class NoopKeySelectionManager implements JComboBox.KeySelectionManager {

	final ComboBoxMatcher owner;

	NoopKeySelectionManager(ComboBoxMatcher owner) {
		this.owner = owner;
	}

	public int selectionForKey(char aKey, ComboBoxModel aModel) {
		return -1;
	}

}
