package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FindFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The toolbar's Find button: opens the search in the tree. */
class TreeFindListener implements ActionListener {

    final AuthorizationServiceToolFrame frame;
    final FindFrame find;

    TreeFindListener(AuthorizationServiceToolFrame frame, FindFrame find) {
        this.frame = frame;
        this.find = find;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        find.setVisible(true);
    }
}
