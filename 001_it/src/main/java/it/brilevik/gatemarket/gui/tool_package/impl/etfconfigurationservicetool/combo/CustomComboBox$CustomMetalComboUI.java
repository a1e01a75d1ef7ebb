/*
 * Metal variant of the deferred-popup UI: it keeps Metal's look but returns a DeferredComboPopup
 * whose show goes through the owner's scheduler rather than opening the list directly.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.combo;

import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

class CustomComboBox$CustomMetalComboUI extends MetalComboBoxUI {
    private RunnableScheduler listener;
    final DeferredComboBox owner;

    public CustomComboBox$CustomMetalComboUI(DeferredComboBox owner, RunnableScheduler runnableScheduler) {
        super();
        this.owner = owner;
        this.listener = runnableScheduler;
    }


    /**
     * @see MetalComboBoxUI#createPopup()
     */
    @Override
    protected ComboPopup createPopup() {
        // The scheduler passed on here is the owning DeferredComboBox itself, so scheduled shows
        // are forwarded to that box's own listener.
        return new DeferredComboPopup(this.owner, comboBox, listener);
    }
}
