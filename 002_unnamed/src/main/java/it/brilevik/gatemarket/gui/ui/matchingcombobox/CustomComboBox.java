package it.brilevik.gatemarket.gui.ui.matchingcombobox;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Combo box of the trading tools; a matching combo hands it the model of the current matches, and
 * CustomComboUI gives a subclass a MatchingComboPopup.
 */
public class CustomComboBox extends JComboBox {

    public CustomComboBox() {
        super();
    }

    public CustomComboBox(Object[] items) {
        super(items);
    }

    public CustomComboBox(Vector items) {
        super(items);
    }

    public CustomComboBox(ComboBoxModel model) {
        super(model);
    }

    /**
     * Takes the model of the current matches; an open popup is laid out again for the new number
     * of entries.
     */
    public void setMatchingModel(MatchingComboBoxModel model) {
        if (isShowing() && isPopupVisible()) {
            hidePopup();
            showPopup();
        }
    }

    /**
     * UI delegate that gives the combo a MatchingComboPopup.
     */
    public static class CustomComboUI extends BasicComboBoxUI {

        protected final CustomComboBox owner;

        public CustomComboUI(CustomComboBox owner) {
            this.owner = owner;
        }

        @Override
        protected ComboPopup createPopup() {
            return new MatchingComboPopup(owner, comboBox);
        }
    }
}
