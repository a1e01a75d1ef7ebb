/*
 * Wraps a byte array so it can travel either by Java serialization or in the packed tag format
 * through writeTo and readFrom. Equality and hash follow array content, so wrappers of equal bytes
 * act as the same map key.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Simple byte array wrapper. <p>
 * 
 */
public class ByteArrayValue implements Serializable, ByteReference {

    private static final long serialVersionUID = -821992333444847312L;
    /**
     * Static, so setReference on any instance changes what every instance returns, and the value
     * is never part of an instance's serialized form.
     */
    private static transient Byte reference;
    /** The wrapped value. */
    private byte[] value = null;
    
    /**
     * Constructor.
     * @param bytes the wrapped value.
     */
    public ByteArrayValue(byte[] bytes) {
        // This constructor never stores null. The no-arg constructor below leaves value null until
        // readFrom fills it.
        if (bytes == null) {
            throw new RuntimeException("Invalid constructor parameter: null");
        }
        this.value = bytes;
    }

    /**
     * Gets the wrapped value.
     * @return the wrapped value.
     */
    public byte[] getValue() {
        return value;
    }
    
    public int hashCode() { return Arrays.hashCode(value); }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof ByteArrayValue) {
            return Arrays.equals(value, ((ByteArrayValue) obj).value);
        }
        else {
            return false;
        }
    }
    
    public String toString() {
        return value != null ? value.toString() : null;
    }

    /**
     * Leaves value null; readFrom must run before writeTo, which reads value.length.
     */
    public ByteArrayValue() {
    }

    public void setReference(Byte reference) {
        ByteArrayValue.reference = reference;
    }

    public Byte getReference() {
        return ByteArrayValue.reference;
    }

    public void writeTo(StringBuffer buffer, int i) {
        buffer.append('x');
        ByteCodec.appendInt(value.length, buffer);
        char[] cres = new char[value.length];
        for (int j = 0; j < value.length; j++) {
            cres[j] = (char)value[j];
        }
        buffer.append(cres);
    }

    public int readFrom(String string, int i, int i2) {
        value = new byte[ByteCodec.packInt((byte)string.charAt(i + 4),
                                   (byte)string.charAt(i + 3), 
                                   (byte)string.charAt(i + 2), 
                                   (byte)string.charAt(i + 1))];
        i += 5;
        string.getBytes(i, i + value.length, value, 0);
        return i + value.length;
    }
}
