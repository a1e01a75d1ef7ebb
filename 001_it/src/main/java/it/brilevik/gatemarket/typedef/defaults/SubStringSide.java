package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.SideFormatter;

import java.text.Format;

/**
 * String type formatted through a shared SideFormatter.
 */
public class SubStringSide extends TypeString {

    public static SideFormatter sideFormatter;


    public SubStringSide() {
        this( Integer.valueOf(-1), Integer.valueOf(-1) );
    }


    public SubStringSide(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        name = "Side";
        //
        if (sideFormatter == null) {
            sideFormatter = new SideFormatter();
        }
        //
        listenedEvents.clear();
        listenedEvents.add("ItemChanged");
        dependencyEvent = null;
    }


    @Override
    public Format getOutputFormat() {
        return sideFormatter;
    }


    @Override
    public String formatValue(Object value) {
         // Only string values are formatted; others give null.
         if (!(value instanceof String)) return null;
         return sideFormatter.format(value);
    }
}
