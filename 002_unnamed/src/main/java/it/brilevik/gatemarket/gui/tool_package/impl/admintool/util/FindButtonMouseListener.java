/*
 * Starts a search on each mouse release over the Find Next button; FindFrame ignores it while a
 * search is already running.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FindButtonMouseListener extends MouseAdapter {

    final FindFrame frame;

    FindButtonMouseListener(FindFrame frame){
        this.frame = frame;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        frame.startSearch();
    }
}
