package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Shows in the book window's title whether the book listener is on. */
class ApplyParamsRunnable implements ItemListener {

    ApplyParamsRunnable(OBOOrderBookView view) {
        this.view = view;
    }

    public void itemStateChanged(ItemEvent e) {
        view.setTitleSuffix(e.getStateChange() == ItemEvent.SELECTED ? " - " + OnBehalfOfTool.TXT_BOOK_LISTENER : "");
    }

    final OBOOrderBookView view;
}
