package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** The book's search field: its hint goes when it takes the focus and comes back when left empty. */
class SearchFocusListener implements FocusListener {

    SearchFocusListener(OboOrderBookPanel panel) {
        this.panel = panel;
    }

    public void focusGained(FocusEvent event) {
        String text = panel.search.getText();
        if (text.equals(ColumnConstants.MEMBER_COLUMN) || text.equals("MktOrdID")) {
            panel.search.setText("");
            panel.setSearchColor(Color.BLACK, text);
        }
    }

    public void focusLost(FocusEvent event) {
        if (panel.search.getText().length() == 0) {
            panel.search.setText(panel.member.isSelected() ? ColumnConstants.MEMBER_COLUMN : "MktOrdID");
            panel.applyValuesFilter(false, null, null, false);
            panel.setSearchColor(Color.GRAY, null);
        }
    }

    final OboOrderBookPanel panel;
}
