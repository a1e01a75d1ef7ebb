package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * The paged book's choice of the dictionary's instruments: it takes (compares equal to) a plain market instrument,
 * InstrumentType 1, as its instrument list holds.
 */
class CancelButtonListener implements Comparable {

    public int compareTo(Object instrument) {
        return instrument instanceof Instrument && "1".equals(((Instrument) instrument).getProperty("InstrumentType")) ? 0 : 1;
    }
}
