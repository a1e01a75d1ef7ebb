package it.brilevik.gatemarket.gui.ui.customelements;

/**
 * Opens the popup of a ComboWithCheckBox through its UI, since the combo's own setPopupVisible
 * ignores outside requests.
 */
class ShowPopupTask implements Runnable {

	private final ComboWithCheckBox combo;

	ShowPopupTask(ComboWithCheckBox combo) {
		this.combo = combo;
	}

	@Override
	public void run() {
		combo.getUI().setPopupVisible(combo, true);
	}
}
