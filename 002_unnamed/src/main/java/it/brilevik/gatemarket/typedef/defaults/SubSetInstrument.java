/*
 * Set type of string elements joined by a slash, kept sorted, with repeats allowed.
 */
package it.brilevik.gatemarket.typedef.defaults;

import unnamed.TypeDefinition;
import unnamed.TypeRegistry;

public class SubSetInstrument extends TypeSet{
    
    public SubSetInstrument() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }
    public SubSetInstrument(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);
        setSeparator('/');
        setSorted(true);
        setUnique(false);
    }
    
    @Override
    public void register(TypeRegistry registry) {
        TypeDefinition element = registry.getTypeByName(TypeString.class.getName());
        this.name = "Instrument";
        setElementType(element);
    }
    
}
