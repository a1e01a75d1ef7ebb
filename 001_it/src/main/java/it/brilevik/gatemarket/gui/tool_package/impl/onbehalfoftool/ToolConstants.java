package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The Book Listener item: while it is on, the book follows the instrument the other books show. */
class ToolConstants implements ActionListener {

    ToolConstants(OBOOrderBookView view) {
        this.view = view;
    }

    public void actionPerformed(ActionEvent e) {
        view.listener.setFrozen(view.bookListener.isSelected());
    }

    final OBOOrderBookView view;
}
