/*
 * String type whose getFormatter returns a new StringSeparatorFormatter on every call rather than
 * a shared one.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.StringSeparatorFormatter;

import java.text.Format;

public class SubStringSeparator extends TypeString {


    /**
     * Runs TypeString's no-argument constructor and leaves the inherited event settings as they
     * are.
     */
    public SubStringSeparator() {
    }


    public SubStringSeparator(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        triggerEvents.clear();
        refreshEvent = null;
    }


    @Override
    public Format getFormatter() {
        return new StringSeparatorFormatter();
    }

}
