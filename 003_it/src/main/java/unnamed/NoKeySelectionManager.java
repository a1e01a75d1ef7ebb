package unnamed;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * KeySelectionManager that never selects an item by key.
 */
class NoKeySelectionManager implements JComboBox.KeySelectionManager {

    final ComboBoxCompletion completer;

    NoKeySelectionManager(ComboBoxCompletion completer) {
        this.completer = completer;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JComboBox.KeySelectionManager#selectionForKey(char, javax.swing.ComboBoxModel)
     */
    @Override
    public int selectionForKey(char selectChar, ComboBoxModel model) {
        // Always -1, so typed characters never select an item by themselves. Only the editor and
        // the completion act on them.
        return -1;
    }

}
