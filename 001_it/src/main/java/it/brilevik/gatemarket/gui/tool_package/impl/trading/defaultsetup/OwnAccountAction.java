package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

/** The own account. */
class OwnAccountAction extends AccountAction {

    OwnAccountAction(CapacityMenu menu, String code, EditorPanel host) {
        super("Own", menu, code, host);
    }
}
