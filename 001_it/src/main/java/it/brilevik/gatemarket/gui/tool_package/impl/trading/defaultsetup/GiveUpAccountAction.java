package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

/** The give-up account. */
class GiveUpAccountAction extends AccountAction {

    GiveUpAccountAction(CapacityMenu menu, String code, EditorPanel host) {
        super("Give-up", menu, code, host);
    }
}
