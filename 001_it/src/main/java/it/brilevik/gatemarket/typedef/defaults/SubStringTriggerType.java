/*
 * String type named "Trigger Type", formatted through a StopLossTakeProfitFormatter that the first
 * constructor call creates and all instances share. ItemChanged is its only trigger event.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.StopLossTakeProfitFormatter;

import java.text.Format;

public class SubStringTriggerType extends TypeString {

    public static StopLossTakeProfitFormatter triggerTypeFormatter;


    public SubStringTriggerType() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }


    public SubStringTriggerType(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        name = "Trigger Type";
        if (triggerTypeFormatter == null) {
            triggerTypeFormatter = new StopLossTakeProfitFormatter();
        }
        //
        triggerEvents.clear();
        triggerEvents.add("ItemChanged");
        refreshEvent = null;
    }


    @Override
    public Format getFormatter() {
        return triggerTypeFormatter;
    }


    @Override
    public String formatValue(Object value) {
         // Non-String input, including null, returns null instead of being formatted.
         if (!(value instanceof String)) return null;
         return triggerTypeFormatter.format(value);
    }
}
