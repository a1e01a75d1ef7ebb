package unnamed;

/** When the view is destroyed: the panel stops following the selection and removal of its panes. */
class ViewSelectionListener implements Runnable {
	final PriceQuotationPanel panel;

	ViewSelectionListener(PriceQuotationPanel panel) {
		this.panel = panel;
	}

	public void run() {
		panel.optsViewerContainerRepository.removePropertyChangeListener("selectedView", panel);
		panel.optsViewerContainerRepository.removePropertyChangeListener("removeContainer", panel);
	}
}
