/*
 * Inherits the formatter and formatValue from SubStringPath unchanged; only the name and the event
 * settings are replaced after the SubStringPath constructor runs.
 */
package it.brilevik.gatemarket.typedef.defaults;

/**
 * Path-formatted string named "Instrument Type" with no listened triggerEvents.
 */
public class SubStringInstrType extends SubStringPath {


    public SubStringInstrType() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }


    public SubStringInstrType(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        name = "Instrument Type";
        triggerEvents.clear();
        refreshEvent = null;
    }

}
