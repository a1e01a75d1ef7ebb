/*
 * String type named "Boolean", formatted through one BooleanFormatter that the first constructor
 * call creates and all instances share. ItemChanged is its only trigger event.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.BooleanFormatter;

import java.text.Format;

public class SubStringBoolean extends TypeString {

    public static BooleanFormatter booleanFormatter;


    public SubStringBoolean() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }


    public SubStringBoolean(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        name = "Boolean";
        if (booleanFormatter == null) {
            booleanFormatter = new BooleanFormatter();
        }
        triggerEvents.clear();
        triggerEvents.add("ItemChanged");
        refreshEvent = null;
    }


    @Override
    public Format getFormatter() {
        return booleanFormatter;
    }


    @Override
    public String formatValue(Object value) {
         // Non-String input, including null, gives null instead of reaching the formatter.
         if (!(value instanceof String)) return null;
         return booleanFormatter.format(value);
    }
}
