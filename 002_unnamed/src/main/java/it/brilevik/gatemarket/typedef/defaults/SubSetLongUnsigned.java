/*
 * Set type of unique, unsorted elements whose element type and display name are resolved when the
 * type registers.
 */
package it.brilevik.gatemarket.typedef.defaults;

import unnamed.TypeDefinition;
import unnamed.TypeRegistry;

public class SubSetLongUnsigned extends TypeSet{
    
    public SubSetLongUnsigned() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }
    public SubSetLongUnsigned(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);
        setSorted(false);
        setUnique(true);
    }
    
    @Override
    public void register(TypeRegistry registry) {
        // SubNumberLongUnsigned must already be registered, or element.getName() below throws
        // NullPointerException.
        TypeDefinition element = registry.getTypeByName(SubNumberLongUnsigned.class.getName());
        
        // Appends on each call: name "Set" with element name "Long" becomes "Set of Long".
        this.name = this.name + " of " + element.getName();
        setElementType(element);
    }

}
