package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FindFrame;

import javax.swing.JFrame;
import javax.swing.JTree;

/** The search in the authorization tree; it opens over the tool's window. */
class TreeFindFrame extends FindFrame {

    final AuthorizationServiceToolFrame frame;

    TreeFindFrame(JFrame owner, AuthorizationServiceToolFrame frame, JTree tree) {
        super(owner, tree);
        this.frame = frame;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            setLocationRelativeTo(frame);
        }
        super.setVisible(visible);
    }
}
