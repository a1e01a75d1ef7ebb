package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import javax.swing.tree.TreePath;

/** Offers the clients again, once the current event is done. */
class AddClientLaterTask implements Runnable {

    final AuthorizationServiceToolFrame frame;
    final TreePath path;
    final String title;

    AddClientLaterTask(AuthorizationServiceToolFrame frame, TreePath path, String title) {
        this.frame = frame;
        this.path = path;
        this.title = title;
    }

    @Override
    public void run() {
        frame.addClient(path, title, null);
    }
}
