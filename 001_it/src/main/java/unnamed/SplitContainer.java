/*
 * Key type for connections that holds a byte array, with equality and hash taken from the array
 * contents, so two instances with equal bytes match in hash maps. It also encodes itself into a
 * StringBuilder: an 'x' marker, a length written by DelimitedFieldCodec, then one char per byte.
 * readFrom decodes the same layout from a String.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

public class SplitContainer implements ConnectionKey, Serializable {
    private static final long serialVersionUID = -821992333444847312L;

    private byte[] value = null;

    /**
     * Static, so setReference on any instance changes the value every instance returns from
     * getReference; as a static field it is never serialized.
     */
    private static transient Byte reference;

    public SplitContainer(byte[] value) {
        if (value == null) {
            // The value cannot be null!
            throw new RuntimeException("Invalid constructor parameter: null");
        }

        this.value = value;
    }

    public byte[] getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        // Content-based, consistent with equals, so arrays with the same bytes hash alike.
        return Arrays.hashCode(value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (obj instanceof SplitContainer) {
            return Arrays.equals(value, ((SplitContainer) obj).value);
        }

        return false;
    }

    @Override
    public String toString() {
        return value != null ? value.toString() : null;
    }

    /**
     * Leaves value null until readFrom fills it.
     */
    public SplitContainer() {
    }

    public void setReference(Byte ref) {
        reference = ref;
    }

    public Byte getReference() {
        return reference;
    }

    public void writeTo(StringBuilder codec, int offset) {
        codec.append('x');

        // The length goes before the payload so readFrom knows how many chars to take.
        DelimitedFieldCodec.writeLength(value.length, codec);
        char[] payload = new char[value.length];
        for(int i=0 ; i<value.length ; i++) {
            payload[i] = (char) value[i];
        }

        codec.append(payload);
    }

    public int readFrom(String s,int offset,int len)
    {
        // type marker at offset, length in the four chars after it, payload follows
        int length = DelimitedFieldCodec.readLength((byte)s.charAt(offset+4),(byte)s.charAt(offset+3),(byte)s.charAt(offset+2),(byte)s.charAt(offset+1));
        // Skips the marker and the four length chars; for a field at offset 0 the payload starts
        // at 5, and a length of 3 returns 8.
        offset += 5;
        // Rejects a negative length or one running past the end of the string before allocating
        // the array.
        if (length < 0 || length > s.length() - offset) {
            throw new StringIndexOutOfBoundsException("Invalid field length: " + length);
        }
        value = new byte[length];
        // Takes the low eight bits of each char back into a byte.
        s.getBytes(offset,offset+value.length,value,0);

        return offset+value.length;
    }
}
