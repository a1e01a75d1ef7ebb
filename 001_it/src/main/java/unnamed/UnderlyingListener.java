package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.SelectionCallback;

import java.util.Map;

/**
 * An underlying confirmed in the search's underlying combo selects its market and searches.
 */
class UnderlyingListener implements SelectionCallback {

	final InstrumentSearchTool owner;

	UnderlyingListener(InstrumentSearchTool owner) {
		this.owner = owner;
	}

	public void onSelectionChanged(Object item, Map properties) {
	}

	public void onSelectionConfirmed(Object item, Map properties) {
		owner.onUnderlyingSelected();
	}
}
