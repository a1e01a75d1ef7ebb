package it.brilevik.gatemarket.gui.ui.customelements;

/**
 * Highlights the given row of a ComboWithCheckBox's popup list, or clears the highlight for -1.
 */
class SelectionLaterTask implements Runnable {

	private final ComboWithCheckBox combo;
	private final int index;

	SelectionLaterTask(ComboWithCheckBox combo, int index) {
		this.combo = combo;
		this.index = index;
	}

	@Override
	public void run() {
		if (combo.list == null) return;
		if (index < 0) {
			combo.list.clearSelection();
		} else {
			combo.list.setSelectedIndex(index);
			combo.list.ensureIndexIsVisible(index);
		}
	}
}
