package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import unnamed.AuthNode;

/**
 * The client chosen in the add-client dialog: it is added under the node (a client under the root
 * or under a user) and stays pending until the node is updated.
 */
class ClientPropertyListener implements PropertyChangeListener {

    final AuthorizationServiceToolFrame frame;
    final AuthNode node;
    final TreePath path;
    final String title;

    ClientPropertyListener(AuthorizationServiceToolFrame frame, AuthNode node, TreePath path, String title) {
        this.frame = frame;
        this.node = node;
        this.path = path;
        this.title = title;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if (!JOptionPane.INPUT_VALUE_PROPERTY.equals(e.getPropertyName()) || e.getNewValue() == null
                || JOptionPane.UNINITIALIZED_VALUE.equals(e.getNewValue())) {
            return;
        }
        String client = e.getNewValue().toString();
        AuthNode added = frame.listener.addClient(node.getKey(), client, client, frame.tree.getModel().getRoot() == node);
        if (added != null) {
            added.setPending(true);
        }
    }
}
