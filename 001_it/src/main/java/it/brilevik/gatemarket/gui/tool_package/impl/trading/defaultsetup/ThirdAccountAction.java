package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

/** The third party account. */
class ThirdAccountAction extends AccountAction {

    ThirdAccountAction(CapacityMenu menu, String code, EditorPanel host) {
        super("Third Party", menu, code, host);
    }
}
