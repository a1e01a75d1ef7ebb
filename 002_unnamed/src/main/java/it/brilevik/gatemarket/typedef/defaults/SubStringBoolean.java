/*
 * String type labelled "Boolean" that renders cells through one BooleanYesNoFormat, created by the
 * first constructor and shared by all instances through a public static field.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.BooleanYesNoFormat;

public class SubStringBoolean extends TypeString {

	static public BooleanYesNoFormat booleanFormatter;
	
  	public SubStringBoolean() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }


    public SubStringBoolean(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);        
        name = "Boolean";
        if (booleanFormatter == null){
            booleanFormatter = new BooleanYesNoFormat();
        }
    }

    @Override
    public Format getFormat(){
        return booleanFormatter;
    }

    @Override
    public String toDisplayString(Object toDisplay) {
    	// Only String values are formatted; anything else, null included, yields null.
    	if (! (toDisplay instanceof String)) {
    		return null;
    	}
    	return booleanFormatter.format(toDisplay);
    }
}
