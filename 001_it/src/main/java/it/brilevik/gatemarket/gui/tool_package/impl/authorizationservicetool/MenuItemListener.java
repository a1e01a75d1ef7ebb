package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Tools menu's authorization service item: shows the tool's window.
 */
class MenuItemListener implements ActionListener {

    final AuthorizationServiceTool tool;

    MenuItemListener(AuthorizationServiceTool tool) {
        this.tool = tool;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        tool.showFrame();
    }
}
