package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

/** The proprietary account. */
class ProprietaryAccountAction extends AccountAction {

    ProprietaryAccountAction(CapacityMenu menu, String code, EditorPanel host) {
        super("Proprietary", menu, code, host);
    }
}
