/*
 * Windows variant of the deferred-popup UI: DeferredComboBox picks it whenever the installed UI is
 * a WindowsComboBoxUI, and it builds popups that schedule their own showing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.combo;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

class CustomComboBox$CustomWindowsComboUI extends WindowsComboBoxUI {
    private RunnableScheduler listener;
    final DeferredComboBox owner;

    public CustomComboBox$CustomWindowsComboUI(DeferredComboBox owner, RunnableScheduler runnableScheduler) {
        super();
        this.owner = owner;
        this.listener = runnableScheduler;
    }


    /**
     * @see WindowsComboBoxUI#createPopup()
     */
    @Override
    protected ComboPopup createPopup(){
        // Each installUI call builds a fresh popup, so a look-and-feel change ends with a new
        // DeferredComboPopup.
        return new DeferredComboPopup(this.owner,comboBox, listener);
    }
}
