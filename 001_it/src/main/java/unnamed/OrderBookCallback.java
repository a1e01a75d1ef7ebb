package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

/**
 * Told by an order entry of the instruments chosen in it, with their extra information.
 */
public interface OrderBookCallback {

	void onInstrumentSelected(Instrument instrument, Map extraInfo);

	void onInstrumentsSelected(Instrument[] instruments, Map extraInfo);
}
