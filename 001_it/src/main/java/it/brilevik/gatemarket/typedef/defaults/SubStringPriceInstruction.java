/*
 * String type named "Price Instruction", formatted through a MarketPeggedFormatter that the first
 * constructor call creates and every instance then shares. ItemChanged is its only trigger event.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.MarketPeggedFormatter;

import java.text.Format;

public class SubStringPriceInstruction extends TypeString {

    public static MarketPeggedFormatter priceInstructionFormatter;


    public SubStringPriceInstruction() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }


    public SubStringPriceInstruction(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        name = "Price Instruction";
        if (priceInstructionFormatter == null) {
            priceInstructionFormatter = new MarketPeggedFormatter();
        }
        triggerEvents.clear();
        triggerEvents.add("ItemChanged");
        refreshEvent = null;
    }


    @Override
    public Format getFormatter() {
        return priceInstructionFormatter;
    }


    @Override
    public String formatValue(Object value) {
         // Non-String input, including null, returns null instead of being passed to the
         // formatter.
         if (!(value instanceof String)) return null;
         return priceInstructionFormatter.format(value);
    }
}
