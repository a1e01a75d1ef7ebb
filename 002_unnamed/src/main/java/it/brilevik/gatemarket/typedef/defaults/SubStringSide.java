/*
 * String type labelled "Side" that formats through one shared SideFormat, created by the first
 * constructor; getFormat returns it and toDisplayString applies it.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.SideFormat;

public class SubStringSide extends TypeString {

    static public SideFormat sideFormatter;

    public SubStringSide() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubStringSide(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);        
        name = "Side";
        if (sideFormatter == null){
            sideFormatter = new SideFormat();
        }
    }

    @Override
    public Format getFormat(){
        return sideFormatter;
    }

    @Override
    public String toDisplayString(Object toDisplay) {
        // Non-String values, null included, give null rather than formatted text.
        if (! (toDisplay instanceof String)) {
            return null;
        }
        return sideFormatter.format(toDisplay);
    }
}
