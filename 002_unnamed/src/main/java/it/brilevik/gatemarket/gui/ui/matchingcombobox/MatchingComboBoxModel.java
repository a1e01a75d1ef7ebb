package it.brilevik.gatemarket.gui.ui.matchingcombobox;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo model whose entries are replaced as a whole by the matches of the typed text.
 */
public class MatchingComboBoxModel extends DefaultComboBoxModel {

    public MatchingComboBoxModel(String[] elements) {
        super(elements);
    }

    /** Replaces every entry, keeping the selected item. */
    public void setElements(String[] elements) {
        Object selected = getSelectedItem();
        removeAllElements();
        for (int i = 0; i < elements.length; i++) {
            addElement(elements[i]);
        }
        setSelectedItem(selected);
    }
}
