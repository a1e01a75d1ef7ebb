/*
 * Popup for the auto-complete combo that hands the list and scroller it builds back to the owning
 * combo's public fields.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboPopup;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class AutoCompletePopup extends MatchingComboPopup {
    final AutoCompleteComboBox owner;

    public AutoCompletePopup(AutoCompleteComboBox combo, JComboBox box) {
        super(combo, box);
        owner = combo;
    }

    @Override
    protected JList createList() {
        // refreshFilter reads popupList and scroller to keep the selection and scroll position, so
        // both stay null until these factory methods have run.
        owner.popupList = super.createList();
        return owner.popupList;
    }

    @Override
    protected JScrollPane createScroller() {
        owner.scroller = super.createScroller();
        return owner.scroller;
    }
}
