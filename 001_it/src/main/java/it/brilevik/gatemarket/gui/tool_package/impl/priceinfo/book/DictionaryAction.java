package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.OrderEntryPanel2;

/** The book's Dictionary menu item: the dictionary of its order panel's instrument selector opens. */
class DictionaryAction implements ActionListener {

    final BookViewerToolFrame frame;

    DictionaryAction(BookViewerToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        ((OrderEntryPanel2) frame.getOrderPanelController().getComponent()).getInstrumentSelector().btDictionary.doClick();
    }
}
