package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry;

import java.beans.PropertyChangeListener;

/** When the view is destroyed: an option pane stops telling the panel of its destruction, leaves the panes and ends its subscriptions. */
class OptionRemoveTask implements Runnable {
	final PriceQuotationPanel panel;
	final OptionDataComponent component;
	final PropertyChangeListener listener;
	final ViewEntry entry;

	OptionRemoveTask(PriceQuotationPanel panel, OptionDataComponent component, PropertyChangeListener listener, ViewEntry entry) {
		this.panel = panel;
		this.component = component;
		this.listener = listener;
		this.entry = entry;
	}

	public void run() {
		component.removePropertyChangeListener("destroy", listener);
		panel.optsViewerContainerRepository.remove(entry);
		component.destroy();
	}
}
