/*
 * Wraps a byte array as a Packable that compares and hashes by content. fillPackedFormat appends a
 * type char, a four-char length and one char per byte to a shared StringBuffer.
 * buildFromPackedFormat reads that layout back into a new array. The class reference set through
 * setClassReference is static, so one value serves every instance.
 */
package it.brilevik.trsp.pack.inst.pub;

import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.Utils;

import java.io.Serializable;
import java.util.Arrays;

public class PckBinary implements Packable, Serializable {
	private static final long serialVersionUID = -821992333444847312L;
	
	/**
	 * Static, so setClassReference on any instance changes the value seen by all of them;
	 * transient has no effect on a static field.
	 */
	static private transient Byte reference;

    private byte[] value = null;
    
    public PckBinary(byte[] value) {
    	// A null array is refused here, so hashCode, equals and fillPackedFormat always have an
    	// array on instances built this way.
    	if (value == null) throw new RuntimeException("Invalid constructor parameter: null");
        this.value = value;
    }

    public byte[] getValue() {
        return this.value;
    }

    public int hashCode() {
        return(Arrays.hashCode(this.value));
    }
    
    public boolean equals(Object obj) {
    	if (this == obj) return(true);
    	
        if (obj == null) return(false);
        
        if (obj instanceof PckBinary == false) return(false);
       
        // Content comparison, so two instances holding distinct arrays {1,2} and {1,2} are equal,
        // matching the Arrays.hashCode above.
        return Arrays.equals(this.value, ((PckBinary)obj).value);
    }

    public String toString() {
        return(this.value != null ? this.value.toString() : null);
    }

	/**
	 * For Packable
	 */
    public PckBinary() {
	}
	
    
	/**
	 * For Packable
	 */
	public void setClassReference(Byte reference) {
		PckBinary.reference = reference;
	}
	
    
	/**
	 * For Packable
	 */
	public Byte getClassReference() {
		return(PckBinary.reference);
	}
	
	
	/**
	 * For Packable
	 */
	public void fillPackedFormat(StringBuffer buffer, int startIndex) {
		/*
		 *  Content
		 *  1 byte				Type indicator
		 *  4 bytes				Length
		 *  x bytes				value
		 */
		buffer.append('x');
		// Writes the length right after the 'x' indicator, in the four chars that
		// buildFromPackedFormat reads at startIndex+1 to +4.
		Utils.appendIntToBytes(this.value.length, buffer);
		char[] chars = new char[value.length];
		// Each byte becomes one char, so the payload length in chars equals the array length.
		for(int i = 0; i < value.length; i ++) chars[i] = (char)value[i];  
		buffer.append(chars);
	}
	

	
	/**
	 * For Packable
	 */
	public int buildFromPackedFormat(String buffer, int startIndex, int bitMapLength)
	throws InstantiationException, IllegalAccessException {
		// Skips the indicator at startIndex and passes the four length chars highest offset first;
		// for the packed form of {1,2,3} starting at 0, chars 1..4 give length 3.
		this.value = new byte[Utils.bytesToInt((byte)buffer.charAt(startIndex + 4), (byte)buffer.charAt(startIndex + 3), (byte)buffer.charAt(startIndex + 2), (byte)buffer.charAt(startIndex + 1))]; 
		int index = startIndex + 5;
		// Copies the low eight bits of each char, recovering the bytes written by
		// fillPackedFormat.
		buffer.getBytes(index, index + this.value.length, this.value, 0);
		// Returns the index just past this value; in the example above 0 + 5 + 3 = 8.
		return(index + this.value.length);
	}

}
