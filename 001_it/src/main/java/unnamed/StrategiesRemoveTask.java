package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry;

import java.beans.PropertyChangeListener;

/** When the view is destroyed: the strategies pane leaves the panes and ends its subscriptions. */
class StrategiesRemoveTask implements Runnable {
	final PriceQuotationPanel panel;
	final PropertyChangeListener listener;
	final ViewEntry entry;

	StrategiesRemoveTask(PriceQuotationPanel panel, PropertyChangeListener listener, ViewEntry entry) {
		this.panel = panel;
		this.listener = listener;
		this.entry = entry;
	}

	public void run() {
		panel.optsViewerContainerRepository.remove(entry);
		((OptionsDataComponent) entry.getDataComponent()).destroy();
	}
}
