package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Filters the book by the search text (member or MktOrdID, as chosen) after each key. */
class SearchKeyListener extends KeyAdapter {

    SearchKeyListener(OboOrderBookPanel panel) {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent event) {
        String text = panel.search.getText();
        panel.applyValuesFilter(panel.member.isSelected(), text, null, text.length() > 0);
    }

    final OboOrderBookPanel panel;
}
