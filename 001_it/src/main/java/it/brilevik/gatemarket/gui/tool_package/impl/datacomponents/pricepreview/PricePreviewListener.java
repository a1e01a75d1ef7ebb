package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview;

import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import unnamed.DataComponent;

/**
 * The window a price preview works for: told of the instruments chosen (with the preview's data),
 * of an instrument's data changed, and of a preview component that is done.
 */
public interface PricePreviewListener {

    void onInstrumentsSelected(Instrument[] instruments, Map pricePreviewData);

    void instrumentDataUpdated(Instrument instrument, Map data);

    void removeDataComponent(DataComponent dataComponent);
}
