/*
 * Wraps one int for packing: it appends its decimal text to the buffer and parses it back from the
 * offset to the end of the string. Its class reference is kept in a static field.
 */
package it.brilevik.trsp.pack.inst;

import it.brilevik.trsp.pack.Packable;

import java.io.Serializable;

/**
 * The integer representation of an object to plug in the resolver instance.
 * 
 * 
 */
public class PckInt implements Packable, Serializable {

    final private static long serialVersionUID = -865273917252847888L;
    /**
     * Static, so every PckInt instance shares the one reference handed to setClassReference.
     */
    private static transient Byte reference;
    
    private int value;
    
    
    public PckInt(int pValue) {
        value = pValue;
    }
    public PckInt(String pValue) {
        // Throws NumberFormatException when the text is not a decimal int.
        value = new Integer(pValue).intValue();
        
    }
    public int intValue() {
        return value;
    }
    // equals and hashcode
    public int hashCode() {
        return value;
    }
    public boolean equals(Object pObject) {

        if(this == pObject) {
            return true;
        }
        if(pObject == null) {
            return false;
        }
        if(pObject instanceof PckInt) {
            return (value == ((PckInt)pObject).value);
        }
        return false;
    }
    // for data publishing
    public String toString() {
        return Integer.toString(value);
    }
    // pack/unpack stuff
    PckInt() {
    }
    public void setClassReference(Byte pBullaccio) {
        reference = pBullaccio;
    }
    public Byte getClassReference() {
        return reference;
    }
    public void fillPackedFormat(StringBuffer pBuffer, int pOffset) {
        // Decimal text has no fixed width, e.g. -42 appends the three chars "-42".
        pBuffer.append(value);
    }
    public int buildFromPackedFormat(String pPacked, int pOffset, int pLimit) throws InstantiationException, IllegalAccessException {
        // Parses all text from pOffset to the end, e.g. "ab-42" at offset 2 gives -42. The return
        // value is the length of the whole string.
        value = new Integer(pPacked.substring(pOffset)).intValue();
        return pPacked.length();
    }


}
