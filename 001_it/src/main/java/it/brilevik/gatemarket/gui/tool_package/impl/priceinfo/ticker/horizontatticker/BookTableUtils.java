package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import java.util.Comparator;
import java.util.List;

/**
 * What the ticker settings dialog asks of its ticker: the instruments each row may show and the
 * order they are shown in.
 */
public interface BookTableUtils {

    /** The index instruments of the market with that key. */
    List getInstrumentsByIndex(String key);

    /** The instruments picked by hand for the row, null when it shows an index. */
    List getSelectedInstruments(int row);

    /** Orders instruments by the field that the ticker shows (Symbol or Description). */
    Comparator getComparator(String visibleCode);
}
