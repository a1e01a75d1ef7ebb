/*
 * Pairs a CurrencyItem with a callback meant to run for it; both fields are mutable and
 * package-visible.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.util.CurrencyItem;

class PendingCall {
    CurrencyItem target;
    Runnable callback;

    public PendingCall(CurrencyItem target, Runnable callback) {
        this.target = target;
        this.callback = callback;
    }
}
