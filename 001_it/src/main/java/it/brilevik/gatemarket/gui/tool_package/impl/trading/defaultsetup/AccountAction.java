package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A trading capacity of the capacity menu: choosing it sets the account's code in the editor (and
 * stores it for the editor's side).
 */
abstract class AccountAction extends AbstractAction {

    final CapacityMenu menu;
    final String code;
    final EditorPanel host;

    AccountAction(String name, CapacityMenu menu, String code, EditorPanel host) {
        super(name);
        this.menu = menu;
        this.code = code;
        this.host = host;
    }

    public void actionPerformed(ActionEvent e) {
        if (DefaultSetup.enabled) {
            host.setOwnThirdParty(code);
        } else {
            menu.setValue(code);
        }
    }
}
