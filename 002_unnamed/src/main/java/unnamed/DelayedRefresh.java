/*
 * Re-applies the search key of the selected radio button so instrCombo takes the model that
 * InstrumentUpdateListener has just rebuilt. It then blanks the description label when that model
 * has no first item.
 */
package unnamed;

class DelayedRefresh implements Runnable {
	final InstrumentUpdateListener listener;

	DelayedRefresh(InstrumentUpdateListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.panel.radioButtonBySymbol.isSelected()) {
			listener.panel.setPatternKey("Symbol", false);
		} else if (listener.panel.radioButtonByIsin.isSelected()) {
			listener.panel.setPatternKey("ISIN", false);
		} else
			listener.panel.setPatternKey("Description", false);
		if (listener.panel.instrCombo.getFirstItem() == null) {
			listener.panel.labelDescr.setText("");
		}
	}
}
