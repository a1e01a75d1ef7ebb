/*
 * Set type named "Market" over TypeString elements that allows empty values, keeps input
 * untrimmed, shows Constants.NULL_TEXT for null and lists ItemChanged as its only trigger event.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import unnamed.Constants;

public class SubSetMarket extends TypeSet {

    public SubSetMarket() {
        this( Integer.valueOf(-1), Integer.valueOf(-1) );
    }


    public SubSetMarket( Integer min, Integer max ) {
        super( min, max );
        setNullText(Constants.NULL_TEXT);
        setAllowEmpty(true);
        setTrimmed(false);
        triggerEvents.clear();
        triggerEvents.add("ItemChanged");
        refreshEvent = null;
    }


    @Override
    public void initialize(TypeRegistry tr) {
        TypeDefinition eltType = tr.getType(TypeString.class.getName());
        // This fixed name replaces whatever the superclass set, unlike the other set types here,
        // which append the element name.
        name = "Market";
        setElementType(eltType);
        eltType = null;
    }
}
