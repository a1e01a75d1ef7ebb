package unnamed;

/**
 * Empties the sub-account combo without the selection listener reacting to the removals.
 */
class SubAccComboClearer implements Runnable {
	
	final AbiSelectionListener listener;
	
	SubAccComboClearer(AbiSelectionListener  abiselectionlistener) {
		listener = abiselectionlistener;
	}

    @Override
    public void run () {
        // The listener is detached so that emptying the combo does not trigger it
        listener.panel.subAccComboBox
        .removeActionListener(listener.panel.subAccListener);
        listener.panel.subAccComboBox.removeAllItems();
        // Re-attached afterwards so user selections are handled again.
        listener.panel.subAccComboBox.addActionListener(listener.panel.subAccListener);
    }

}
