/*
 * Runnable that clears the panel's dictionary settings, then deselects the instrument by passing
 * null to the instrument selector.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

/**
 * Clears the dictionary settings and the instrument selection.
 */
class ResetSettingsTask implements Runnable {
    final GlobalCancellationPanel panel;

    ResetSettingsTask(GlobalCancellationPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.dictionarySettings = null;
        panel.component.instrSel.selectInstrument(null);
    }
}
