package unnamed;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Hands a combo box's typed keys to its search behavior, which selects the item itself.
 */
public class SearchKeySelectionManager implements JComboBox.KeySelectionManager {

	private final AbstractSearchBehavior behavior;

	public SearchKeySelectionManager(AbstractSearchBehavior behavior) {
		this.behavior = behavior;
	}

	public int selectionForKey(char key, ComboBoxModel model) {
		behavior.keyTyped(key);
		return -1;
	}
}
