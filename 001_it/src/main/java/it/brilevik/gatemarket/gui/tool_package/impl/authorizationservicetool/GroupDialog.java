package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import javax.swing.JFrame;

import unnamed.MarketService;

/** Picks a market's product group, and an order type, for a row of the group tables. */
class GroupDialog extends AuthorizationDialog {

    GroupDialog(JFrame parent, boolean modal, int toolID, MarketService service, GroupDialogListener listener,
            String toolName) {
        super(parent, modal, toolID, service, listener, toolName);
    }
}
