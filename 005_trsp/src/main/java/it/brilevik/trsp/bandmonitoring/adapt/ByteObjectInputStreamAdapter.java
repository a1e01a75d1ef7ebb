/*
 * Extends the project's byte object stream so that each object returned by readObject is also
 * passed to an optional listener before the caller gets it.
 */
package it.brilevik.trsp.bandmonitoring.adapt;

import it.brilevik.trsp.pack.inst.InstanceResolver;
import it.brilevik.trsp.pack.stream.ByteObjectInputStream;

import java.io.IOException;
import java.io.InputStream;

public class ByteObjectInputStreamAdapter extends ByteObjectInputStream {
	private ObjectReaderListener listener;

	public ByteObjectInputStreamAdapter(InputStream in,
			InstanceResolver instanceResolver, ObjectReaderListener listener)
			throws IOException {
		super(in, instanceResolver);
		this.listener = listener;
	}

	public Object readObject() throws ClassNotFoundException, IOException {
		Object o = super.readObject();
		// The listener may be null, and then the object is returned without any notification.
		if (listener != null)
			listener.objectRead(o);
		return o;
	}
}
