/*
 * Reads objects from a DataInputStream in the byte stream format. Each object starts with a
 * reference byte that the resolver turns into a Packable instance. If it yields null, null is
 * returned and nothing more is read. Otherwise four length bytes follow, then that many bytes,
 * each widened to a char in the data buffer. The Packable then rebuilds itself from that string.
 * Fields hold the state of the current readObject call.
 */
package it.brilevik.trsp.pack.stream;

import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.Utils;
import it.brilevik.trsp.pack.inst.InstanceResolver;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;

/**
 * ^^man doclet
 * <a name="ByteObjectInputStream;"//>
 * ByteObjectInputStream is an 'ObjectInputStream adapter' to trsp custom packing formula.
 * For details refer to ByteObjectOutputStream.
 * 
 *
 */
public class ByteObjectInputStream extends DataInputStream implements ObjectInput {
    private InstanceResolver resolver = null;
	private StringBuffer data = new StringBuffer();
	private byte reference;
	private Packable packable;
	private byte lenByte0;
	private byte lenByte1;
	private byte lenByte2;
	private byte lenByte3;
	private int c;
	private char charAccumulator[];
	private int expectedStreamLen;
	
	
	public ByteObjectInputStream(InputStream in, InstanceResolver resolver) {
		super(in);
        this.resolver = resolver;
	}
	
	
	public Object readObject() throws ClassNotFoundException, IOException {
        try {
            this.reference = readByte();
            // Whatever Packable the resolver returns here is filled in and returned.
            this.packable = this.resolver.resolve(this.reference);
            if (this.packable == null) return(null);

            this.lenByte0 = readByte();
            this.lenByte1 = readByte();
            this.lenByte2 = readByte();
            this.lenByte3 = readByte();

            // The length bytes are passed in the reverse of their arrival order, the same
            // convention PckBinary uses for its four length chars.
            this.expectedStreamLen = Utils.bytesToInt(this.lenByte3, this.lenByte2, this.lenByte1, this.lenByte0);
            this.data.setLength(0);
            // With a length of zero nothing is read, and the Packable is built from an empty
            // string.
            if (this.expectedStreamLen > 0) readFully();
            // The payload always starts at offset 0 of the string; the returned end index is not
            // used here.
            this.packable.buildFromPackedFormat(this.data.toString(), 0, 0);
            if (this.expectedStreamLen > 0) this.data.delete(0, this.data.length());
            return(this.packable);
        }
        catch (EOFException exc) {
        	// End of stream is passed through unchanged so callers can tell it apart from format
        	// errors.
        	throw exc;
        }
        catch (Exception exc) {
        	// Any other failure becomes an IOException whose message joins class name and message,
        	// e.g. "java.lang.NullPointerException/null".
        	throw new IOException(exc.getClass().getName() + "/" + exc.getMessage()); 
        }
	}
	
	
	
	private void readFully() throws IOException {
        if (this.expectedStreamLen < 0)
        	throw new IndexOutOfBoundsException();

        // A new array sized to the announced length is allocated for every object read.
        this.charAccumulator = new char[this.expectedStreamLen]; 
        for (int i = 0 ; i < this.expectedStreamLen ; i++) {
            // read() gives 0 to 255 or -1 at end of stream, so each stored char holds one byte
            // value that a later (byte) cast restores exactly.
            c = read();
            if (c < 0) throw new EOFException();
            this.charAccumulator[i] = (char)c;
        }
        this.data.append(this.charAccumulator);
	}
}
