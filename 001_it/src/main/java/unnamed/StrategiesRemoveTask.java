package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry;

import java.beans.PropertyChangeListener;

/** When the view is destroyed: the strategies pane leaves the panes and ends its subscriptions, as the equity pane does. */
class StrategiesRemoveTask extends EquityRemoveTask {

	StrategiesRemoveTask(PriceQuotationPanel panel, PropertyChangeListener listener, ViewEntry entry) {
		super(panel, listener, entry);
	}
}
