package it.brilevik.trsp.pack.stream;

import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.Utils;
import it.brilevik.trsp.pack.inst.InstanceResolver;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * ^^man doclet
 * <a name="ByteObjectOutputStream;"//>
 *
 * ByteObjectOutputStream is an 'ObjectOutputStream adapter' where custom trsp packing methods are used in place of
 * the default Java serialization mechanism.<br>
 * Underlying class must implement Packable interface.<br>
 *
 * The main difference between this class and the ObjecOutputStream is that no data structure and
 * reference management is provided from this class. Each 'packable' class has to manage
 * referencing and unrolling of composing packable values: this process is not automatic and internally provided.<br>
 *
 * <b>Format of the streamed data:</b><br>
 * 1 byte - reference value identifying the underlying class; readObject returns a Object whose class depends on received reference byte.<br>
 * For a non-null object the reference is followed by:<br>
 * 4 bytes - length of the packed data.<br>
 * x bytes - packed data of the underlying class.<br>
 *
 */
public class ByteObjectOutputStream extends DataOutputStream implements ObjectOutputExtender {
    private InstanceResolver resolver = null;
	/**
	 * Storage of data that will compose the stream
	 */
	private StringBuffer data = new StringBuffer();
	
	
	
	public ByteObjectOutputStream(OutputStream out, InstanceResolver resolver) {
		super(out);
        this.resolver = resolver;
	}
	
	
	/*
	 * Implementation of ObjectOutputExtender; nothing is cached, so there is nothing to reset
	 */
	public void reset() throws IOException {
	}
	

	/*
	 * Implementation of ObjectOutput
	 */	
	public void writeObject(Object obj) throws IOException {
        Packable packable = (Packable) obj;
        this.writeByte(this.resolver.getReference(packable));
		if (packable != null) {
			packable.fillPackedFormat(this.data, 0);
			
			Utils.writeIntToBytes(data.length(), this);
			
			if (data.length() > 0) {
				writeBytes(data.toString());
				data.delete(0, data.length());
			}
		}
	}
}
