package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeMap;

/**
 * The table popup's Add and Insert: adds rows for the markets the popup offered (set each time the
 * popup opens), or opens the dialog that picks the row's object.
 */
class RowAddListener implements ActionListener {

    final AuthorizationServiceToolFrame frame;
    final boolean insert;
    private TreeMap markets = new TreeMap();
    private int filterIndex;

    RowAddListener(AuthorizationServiceToolFrame frame, boolean insert) {
        this.frame = frame;
        this.insert = insert;
    }

    void addRows(TreeMap markets, int filterIndex) {
        this.markets = markets;
        this.filterIndex = filterIndex;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.addSelectedRows(e, markets, filterIndex, insert);
    }
}
