/*
 * Replaces the popup that the basic combo UI would build with a DeferredComboPopup, so opening the
 * list is handed to the scheduler given at construction instead of being shown at once.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.combo;

import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

class CustomComboBox$CustomBasicComboUI extends BasicComboBoxUI {
    private RunnableScheduler listener;
    final DeferredComboBox owner;

    public CustomComboBox$CustomBasicComboUI(DeferredComboBox owner, RunnableScheduler runnableScheduler) {
        super();
        this.owner = owner;
        this.listener = runnableScheduler;
    }

    /**
     * @see BasicComboBoxUI#createPopup()
     */
    @Override
    protected ComboPopup createPopup(){
        // comboBox is the protected field that BasicComboBoxUI.installUI assigns before it calls
        // createPopup, so it already refers to the box being installed.
        return new DeferredComboPopup(this.owner, comboBox, this.listener);
    }
}
