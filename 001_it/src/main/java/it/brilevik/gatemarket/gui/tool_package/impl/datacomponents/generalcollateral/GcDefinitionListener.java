package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.generalcollateral;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/** What a definition's panel tells its window: the user's changes to the definition's basket. */
public interface GcDefinitionListener {

	Instrument findInstrument(String instrumentCode);

	void instrumentAdded(String instrumentCode, String rowKey);

	void instrumentsCleared();

	void gcRowRemoved(String rowKey);

	void generalCollateralSelected(String gcId);

	void sendRequest(StringBuffer request);

	void requestSpotPrice(StringBuffer request, String rowKey);
}
