/*
 * Holds one vanilla code record: id, code, description and two extra strings, which
 * DateChooserController fills from StartDateId and EndDateId. It displays as its code, sorts by
 * code text, and compares equal by id, so two entries with the same id but different codes are
 * equal yet may sort apart.
 */
package it.brilevik.gatemarket.gui.dictionary;

public class VanillaEntry implements Comparable{

	
    String id;
    String code;
    String description;    
    String altName;
    String altText;
    
    public VanillaEntry(String id, String code, String desc, String altName, String altText) {
    	this.id=id;
    	this.code=code;
    	this.description=desc;
    	this.altName=altName;
    	this.altText=altText;
    }
    
    public String getAltName() {
		return altName;
	}

	public String getAltText() {
		return altText;
	}

	/**
	 * Compares the toString values, that is, the codes. A null argument sorts this entry first
	 * with -1, and any object that is not a VanillaEntry compares as 0.
	 */
	@Override
	public int compareTo(Object e) {
        if (e==null)
            return -1;
        
        if (e instanceof VanillaEntry) {     	
        	VanillaEntry m=(VanillaEntry)e;
        	return this.toString().compareTo(m.toString());
        }

        return 0;
    }
  
    @Override
    public String toString() {
    	// Returns the code; compareTo relies on this value.
    	return code;
    }
    
    public String getCode() {
    	return code;
    }
    
    public String getDescription() {
    	return description;
    }
    
    public String getId() {
    	return id;
    }    
    
    @Override
    public boolean equals(Object e) {
        if (e==null)
            return false;
        
        if (e instanceof VanillaEntry) {     	
        	VanillaEntry m=(VanillaEntry)e;
        	// Only ids are compared; code, description and the two extra strings are ignored.
        	return m.id.equals(this.id);
        }       
        
        return false;
    }	


}
