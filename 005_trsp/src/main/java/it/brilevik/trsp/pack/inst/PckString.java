package it.brilevik.trsp.pack.inst;

import it.brilevik.trsp.pack.Packable;

import java.io.Serializable;

/**
 * The string representation of an object to plug in the resolver instance;
 * the control words of the protocol are PckStrings.
 */
public class PckString implements Packable, Serializable {

    final private static long serialVersionUID = -812273653547847314L;
    private static transient Byte reference;

    private String value;


    public PckString(String pValue) {
        value = pValue;
    }
    public String getValue() {
        return value;
    }
    // equals and hashcode
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }
    public boolean equals(Object pObject) {

        if(this == pObject) {
            return true;
        }
        if(pObject instanceof PckString) {
            String other = ((PckString)pObject).value;
            return value == null ? other == null : value.equals(other);
        }
        return false;
    }
    // for data publishing
    public String toString() {
        return value;
    }
    // pack/unpack stuff
    PckString() {
    }
    public void setClassReference(Byte pReference) {
        reference = pReference;
    }
    public Byte getClassReference() {
        return reference;
    }
    public void fillPackedFormat(StringBuffer pBuffer, int pOffset) {
        // the text takes the rest of the buffer, as PckLong does
        pBuffer.append(value);
    }
    public int buildFromPackedFormat(String pPacked, int pOffset, int pLimit) throws InstantiationException, IllegalAccessException {
        value = pPacked.substring(pOffset);
        return pPacked.length();
    }
}
