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

    /** A matching combo's popup is as wide as its widest entry, when that is wider than the combo. */
    @Override
    protected java.awt.Rectangle computePopupBounds(int px, int py, int pw, int ph) {
        if (comboBox instanceof MatchingComboBox) pw = Math.max(pw, ((MatchingComboBox) comboBox).getPopupWidth());
        return super.computePopupBounds(px, py, pw, ph);
    }
}
