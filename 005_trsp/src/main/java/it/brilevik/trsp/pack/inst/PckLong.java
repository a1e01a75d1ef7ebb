/*
 * Wraps one long for packing: it appends its decimal text to the buffer and parses it back from
 * the offset to the end of the string. The resolver lists PckLong among its internal classes and
 * builds it through its no-arg constructor.
 */
package it.brilevik.trsp.pack.inst;

import it.brilevik.trsp.pack.Packable;

import java.io.Serializable;

/**
 * The long representation of an object to plug in the resolver instance.
 * 
 * 
 */
public class PckLong implements Packable, Serializable {

    final private static long serialVersionUID = -819273613542847312L;
    /**
     * Static, so one reference set by the resolver serves every PckLong instance.
     */
    private static transient Byte reference;
    
    private long value;
    
    
    public PckLong(long pValue) {
        value = pValue;
    }
    public PckLong(String pValue) {
        value = new Long(pValue).longValue();
        
    }
    public long longValue() {
        return value;
    }
    // equals and hashcode
    public int hashCode() {
    	// the same stuff as Long
        return (int)(value ^ (value >>> 32));
    }
    /**
     * Equal only to another PckLong holding the same value, matching hashCode.
     */
    public boolean equals(Object pObject) {

        if(this == pObject) {
            return true;
        }
        if(pObject == null) {
            return false;
        }
        if(pObject instanceof PckLong) {
            return (value == ((PckLong)pObject).value);
        }
        return false;
    }
    // for data publishing
    public String toString() {
        return Long.toString(value);
    }
    // pack/unpack stuff
    PckLong() {
    }
    public void setClassReference(Byte pBullaccio) {
        reference = pBullaccio;
    }
    public Byte getClassReference() {
        return reference;
    }
    public void fillPackedFormat(StringBuffer pBuffer, int pOffset) {
        // Decimal text has no fixed width, e.g. 1234567890123 appends 13 chars.
        pBuffer.append(value);
    }
    public int buildFromPackedFormat(String pPacked, int pOffset, int pLimit) throws InstantiationException, IllegalAccessException {
        // Parses all text from pOffset to the end, e.g. "#-7" at offset 1 gives -7. The return
        // value is the length of the whole string.
        value = new Long(pPacked.substring(pOffset)).longValue();
        return pPacked.length();
    }
}
