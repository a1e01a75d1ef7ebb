package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * Told when an instrument joins or leaves an index.
 */
public interface TickerListener {

    void onIndexAdded(AlgorithmComboHandler source, Instrument event);

    void onIndexRemoved(AlgorithmComboHandler source, Instrument event);
}
