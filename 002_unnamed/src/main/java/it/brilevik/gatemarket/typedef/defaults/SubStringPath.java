/*
 * String type labelled "Path" that gives each instance its own PathFormat, used both as its Format
 * and to build display text.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.PathFormat;

public class SubStringPath extends TypeString {

	protected PathFormat pathFormatter;

	public SubStringPath() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubStringPath(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);        
        name = "Path";
        pathFormatter = new PathFormat();
    }

    @Override
    public Format getFormat(){
        return pathFormatter;
    }
    
    @Override
    public String toDisplayString(Object toDisplay) {
    	// Non-String values, null included, produce null instead of formatted text.
    	if (! (toDisplay instanceof String)) {
    		return null;
    	}
    	return pathFormatter.format(toDisplay);
    }

}
