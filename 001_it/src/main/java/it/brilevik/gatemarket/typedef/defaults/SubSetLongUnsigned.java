/*
 * Set type with '[' and ']' as brackets, prefix and suffix, no empty value and trimmed input. Its
 * element type, SubNumberLongUnsigned, is looked up from a TypeRegistry in initialize.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;

public class SubSetLongUnsigned extends TypeSet {

    public SubSetLongUnsigned() {
        this( Integer.valueOf(-1), Integer.valueOf(-1) );
    }


    public SubSetLongUnsigned( Integer min, Integer max ) {
        super( min, max );
        setLeftBracket('[');
        setRightBracket(']');
        setPrefix('[');
        setSuffix(']');
        setAllowEmpty(false);
        setTrimmed(true);
        triggerEvents.clear();
        refreshEvent = null;
    }


    @Override
    public void initialize(TypeRegistry tr) {
        TypeDefinition eltType = tr.getType(SubNumberLongUnsigned.class.getName());
        // The name grows by " of " plus the element name, so S becomes "S of E"; each further call
        // to initialize appends the suffix again.
        name = new StringBuffer().append(name).append(" of ").append(eltType.getName()).toString();
        setElementType(eltType);
        eltType = null;
    }
}
