/*
 * String type named "Trigger Condition", formatted through a BidAskLastFormatter that the first
 * constructor call creates and all instances share. ItemChanged is its only trigger event.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.BidAskLastFormatter;

import java.text.Format;

public class SubStringTriggerCondition extends TypeString {

    public static BidAskLastFormatter triggerConditionFormatter;


    public SubStringTriggerCondition() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }


    public SubStringTriggerCondition(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        name = "Trigger Condition";
        if (triggerConditionFormatter == null) {
            triggerConditionFormatter = new BidAskLastFormatter();
        }
        //
        triggerEvents.clear();
        triggerEvents.add("ItemChanged");
        refreshEvent = null;
    }


    @Override
    public Format getFormatter() {
        return triggerConditionFormatter;
    }


    @Override
    public String formatValue(Object value) {
         // Non-String input, including null, returns null instead of being formatted.
         if (!(value instanceof String)) return null;
         return triggerConditionFormatter.format(value);
    }
}
