package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import javax.swing.JTabbedPane;

/**
 * A tab pane of the authorization service window, named after the tables it groups.
 */
class TabbedPanel extends JTabbedPane {

    TabbedPanel(String name) {
        setName(name);
    }
}
