package it.brilevik.gatemarket.gui.ui.matchingcombobox;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Popup list of a CustomComboBox, which it keeps as its owner.
 */
public class MatchingComboPopup extends BasicComboPopup {

    protected final CustomComboBox owner;

    public MatchingComboPopup(CustomComboBox owner, JComboBox comboBox) {
        super(comboBox);
        this.owner = owner;
    }
}
