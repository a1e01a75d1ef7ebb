/*
 * Accepts an instrument when its InstrumentType is one of the listed strings and, if a key is set,
 * when the key compares equal to the instrument. InstrumentRegistry.filterInstruments uses it in
 * findInstruments.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.List;

import unnamed.InstrumentFilter2;

final class InstrumentTypeFilter implements InstrumentFilter2 {

    final List instrumentTypes;
    final Comparable instrumentKey;

    InstrumentTypeFilter(final List instrumentTypes, final Comparable ciInstr) {
        this.instrumentTypes = instrumentTypes;
        this.instrumentKey = ciInstr;
    }

    @Override
    public boolean accepts(final Instrument instrument) {
        boolean flg = false;
        final String strInstrType = instrument.getProperty("InstrumentType");
        // A missing type always rejects. For example, with types ["1"] and a null key, any
        // instrument of type "1" passes.
        if ((strInstrType != null) && instrumentTypes.contains(strInstrType)) {
            flg = true;
            if (instrumentKey != null) {
                flg &= (instrumentKey.compareTo(instrument) == 0);
            }
        }
        return flg;
    }

    @Override
    public String describe() {
        // hashCode()+92 is added as an int before the class name is appended, so a hash of 8 gives
        // "100" followed by the name.
        return (instrumentKey != null) ? (instrumentKey.hashCode() + 92 + instrumentKey.getClass().getName()) : "Cross";
    }
}
