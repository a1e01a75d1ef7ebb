/*
 * String type named "Path" that formats String values through a SeparatedListFormatter and has no
 * trigger event or refresh event.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.SeparatedListFormatter;

import java.text.Format;

public class SubStringPath extends TypeString {


    /**
     * This formatter is per instance, unlike the static formatters of the other string types here,
     * so each object builds and owns its own.
     */
    protected SeparatedListFormatter pathFormatter;



    public SubStringPath() {
        this( Integer.valueOf(-1), Integer.valueOf(-1) );
    }


    public SubStringPath(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        name = "Path";
        //
        pathFormatter = new SeparatedListFormatter();
        //
        triggerEvents.clear();
        refreshEvent = null;
        //
    }


    @Override
    public Format getFormatter() {
        return pathFormatter;
    }


    @Override
    public String formatValue(Object value) {
         if (!(value instanceof String)) return null;
         return pathFormatter.format(value);
    }
}
