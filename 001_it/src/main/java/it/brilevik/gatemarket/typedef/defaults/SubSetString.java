/*
 * Set type over TypeString elements that allows empty values, keeps input untrimmed and registers
 * no trigger events. Once initialize runs, its name becomes the base name plus " of " and the
 * element type's name.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;

public class SubSetString extends TypeSet {

    public SubSetString() {
        this( Integer.valueOf(-1), Integer.valueOf(-1) );
    }


    public SubSetString( Integer min, Integer max ) {
        super( min, max );
        setAllowEmpty(true);
        setTrimmed(false);
        triggerEvents.clear();
        refreshEvent = null;
    }


    @Override
    public void initialize(TypeRegistry tr) {
        TypeDefinition eltType = tr.getType(TypeString.class.getName());
        name = new StringBuffer().append(name).append(" of ").append(eltType.getName()).toString();
        setElementType(eltType);
        eltType = null;
    }

}
