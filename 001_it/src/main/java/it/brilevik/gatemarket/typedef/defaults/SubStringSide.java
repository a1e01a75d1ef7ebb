/*
 * Named "Side". The first constructor call creates the static SideFormat and later instances reuse
 * it; ItemChanged is the only trigger event.
 */
package it.brilevik.gatemarket.typedef.defaults;

import unnamed.SideFormat;

import java.text.Format;

/**
 * String type formatted through a shared SideFormat.
 */
public class SubStringSide extends TypeString {

    public static SideFormat sideFormatter;


    public SubStringSide() {
        this( Integer.valueOf(-1), Integer.valueOf(-1) );
    }


    public SubStringSide(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        name = "Side";
        //
        if (sideFormatter == null) {
            sideFormatter = new SideFormat();
        }
        //
        triggerEvents.clear();
        triggerEvents.add("ItemChanged");
        refreshEvent = null;
    }


    @Override
    public Format getFormatter() {
        return sideFormatter;
    }


    @Override
    public String formatValue(Object value) {
         // Non-String input, including null, returns null rather than reaching SideFormat.
         if (!(value instanceof String)) return null;
         return sideFormatter.format(value);
    }
}
