/*
 * String type named "Counterparty" with ItemChanged as its only trigger event and MarketChanged as
 * its refresh event, formatted by a CounterpartyFormatter.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.CounterpartyFormatter;

import java.text.Format;

public class SubStringCounterparty extends TypeString {

    protected static Format outputFormatter;


    public SubStringCounterparty() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }


    public SubStringCounterparty(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        name = "Counterparty";
        triggerEvents.clear();
        triggerEvents.add("ItemChanged");
        refreshEvent = "MarketChanged";
    }


    @Override
    public Format getFormatter() {
        // The formatter is created on the first getFormatter call, and all instances then share it
        // through the static field.
        if (outputFormatter == null) {
            outputFormatter = new CounterpartyFormatter();
        }
        return outputFormatter;
    }
}
