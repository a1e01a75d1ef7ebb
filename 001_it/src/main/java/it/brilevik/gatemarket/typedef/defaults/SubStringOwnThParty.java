/*
 * String type named "Own/Third Party", formatted through one OwnThirdPartyFormatter that the first
 * constructor call creates and every later instance shares. ItemChanged is its only trigger event,
 * and it has no refresh event.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.OwnThirdPartyFormatter;

import java.text.Format;

public class SubStringOwnThParty extends TypeString {

    public static OwnThirdPartyFormatter ownThPartyFormatter;


    public SubStringOwnThParty() {
        this( Integer.valueOf(-1), Integer.valueOf(-1) );
    }


    public SubStringOwnThParty(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        name = "Own/Third Party";
        if (ownThPartyFormatter == null) {
            ownThPartyFormatter = new OwnThirdPartyFormatter();
        }
        triggerEvents.clear();
        triggerEvents.add("ItemChanged");
        refreshEvent = null;
    }


    @Override
    public Format getFormatter() {
        return ownThPartyFormatter;
    }


    @Override
    public String formatValue(Object value) {
         // Non-String input, including null, returns null without calling the formatter.
         if (!(value instanceof String)) return null;
         return ownThPartyFormatter.format(value);
    }
}
