package unnamed;

/** The first task of a new underlying: the equity pane shows the underlying's listings. */
class ClearPanesTask implements Runnable {
	final PriceQuotationPanel panel;

	ClearPanesTask(PriceQuotationPanel panel) {
		this.panel = panel;
	}

	public void run() {
		panel.equityDataComponent.update(panel.underlying, null);
	}
}
