/*
 * Runnable that DeferredComboPopup.show hands to the scheduler. Running it calls showNow, which
 * performs the real BasicComboPopup show for the popup captured here.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.combo;

class ShowPopupTask implements Runnable {
    final DeferredComboPopup popup;

    /**
     * @param popup
     */
    ShowPopupTask(DeferredComboPopup popup) {
        this.popup = popup;
    }

    /**
     * @see Runnable#run()
     */
    @Override
    public void run() {
        this.popup.showNow();
    }
}
