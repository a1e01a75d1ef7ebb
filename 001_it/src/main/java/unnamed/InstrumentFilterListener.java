package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.SelectionCallback;

import java.util.Map;

/**
 * An instrument confirmed in the search's instrument combo fills the other fields from it.
 */
class InstrumentFilterListener implements SelectionCallback {

	final InstrumentSearchTool owner;

	InstrumentFilterListener(InstrumentSearchTool owner) {
		this.owner = owner;
	}

	public void onSelectionChanged(Object item, Map properties) {
	}

	public void onSelectionConfirmed(Object item, Map properties) {
		owner.applySelection(true);
	}
}
