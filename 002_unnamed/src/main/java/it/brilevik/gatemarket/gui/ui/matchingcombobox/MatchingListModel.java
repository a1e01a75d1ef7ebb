package it.brilevik.gatemarket.gui.ui.matchingcombobox;

import javax.swing.DefaultComboBoxModel;

/**
 * Fixed list of matching entries shown by an auto-completing combo.
 */
public class MatchingListModel extends DefaultComboBoxModel {

    public MatchingListModel(String[] elements) {
        super(elements == null ? new String[0] : elements);
    }
}
