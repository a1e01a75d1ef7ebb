package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

/** The riskless account. */
class RisklessAccountAction extends AccountAction {

    RisklessAccountAction(CapacityMenu menu, String code, EditorPanel host) {
        super("Riskless", menu, code, host);
    }
}
