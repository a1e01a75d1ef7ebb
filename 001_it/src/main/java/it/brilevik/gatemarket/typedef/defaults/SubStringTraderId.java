/*
 * String type named "Trader Id" with ItemChanged as its only trigger event and InstrumentChanged
 * as its refresh event, formatted by an ElementNameFormatter.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.ElementNameFormatter;

import java.text.Format;

public class SubStringTraderId extends TypeString {

    protected static Format outputFormatter;


    public SubStringTraderId() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }


    public SubStringTraderId(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        name = "Trader Id";
        triggerEvents.clear();
        triggerEvents.add("ItemChanged");
        refreshEvent = "InstrumentChanged";
    }


    @Override
    public Format getFormatter() {
        // Built on the first getFormatter call and shared through the static field after that.
        if (outputFormatter == null) {
            outputFormatter = new ElementNameFormatter();
        }
        return outputFormatter;
    }
}
