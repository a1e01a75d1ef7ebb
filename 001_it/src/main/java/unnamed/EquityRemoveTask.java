package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry;

import java.beans.PropertyChangeListener;

/** When the view is destroyed: the equity pane (or another pane that stays for the view's life) leaves the panes and ends its subscriptions. */
class EquityRemoveTask implements Runnable {
	final PriceQuotationPanel panel;
	final PropertyChangeListener listener;
	final ViewEntry entry;

	EquityRemoveTask(PriceQuotationPanel panel, PropertyChangeListener listener, ViewEntry entry) {
		this.panel = panel;
		this.listener = listener;
		this.entry = entry;
	}

	public void run() {
		panel.optsViewerContainerRepository.remove(entry);
		((OptionsDataComponent) entry.getDataComponent()).destroy();
	}
}
