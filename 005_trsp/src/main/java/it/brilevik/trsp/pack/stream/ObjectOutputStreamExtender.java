package it.brilevik.trsp.pack.stream;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * ^^man doclet
 * <a name="ObjectOutputStreamExtender;"//>
 * 
 * ObjectOutputStreamExtender is a 'ObjectOutputExtender adapter'.<br> 
 * It exposes a standard ObjectOutputStream through the ObjectOutputExtender interface,
 * which is also implemented by ByteObjectOutputStream.
 * For details refer to ByteObjectOutputStream.
 */
public class ObjectOutputStreamExtender extends ObjectOutputStream
implements ObjectOutputExtender {
    public ObjectOutputStreamExtender(OutputStream out) throws IOException {
		super(out);
	}
    
	protected ObjectOutputStreamExtender() throws IOException,
			SecurityException {
		super();
	}
}
