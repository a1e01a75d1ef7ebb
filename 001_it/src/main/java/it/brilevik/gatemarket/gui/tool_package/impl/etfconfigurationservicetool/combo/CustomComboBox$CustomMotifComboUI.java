/*
 * Motif variant of the deferred-popup UI: it keeps the Motif combo look, while each popup it
 * creates defers its showing to the scheduler supplied at construction.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.combo;

import com.sun.java.swing.plaf.motif.MotifComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

class CustomComboBox$CustomMotifComboUI extends MotifComboBoxUI {
    private RunnableScheduler listener;
    final DeferredComboBox owner;

    public CustomComboBox$CustomMotifComboUI(DeferredComboBox owner, RunnableScheduler runnableScheduler) {
        super();
        this.owner = owner;
        this.listener = runnableScheduler;
    }


    /**
     * Overrides MotifComboBoxUI.createPopup and is called from installUI, after comboBox has been
     * assigned.
     */
    protected ComboPopup createPopup(){
        return new DeferredComboPopup(this.owner,comboBox, listener);
    }
}
