/*
 * Wraps a standard ObjectInputStream behind the ObjectInput interface and reports each
 * deserialized object to an optional listener. Every other read, skip and close method passes
 * straight through to the wrapped stream. Primitive values read with readInt, readUTF and similar
 * methods are therefore not reported.
 */
package it.brilevik.trsp.bandmonitoring.adapt;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

public class ObjectInputStreamAdapter implements ObjectInput {
	private ObjectInputStream wrapped;
	private ObjectReaderListener listener;

	public ObjectInputStreamAdapter(InputStream in, ObjectReaderListener listener)
			throws IOException {
		super();
		// Building an ObjectInputStream reads the serialization header at once. The constructor
		// blocks until that header arrives and throws IOException if it is malformed.
		wrapped = new ObjectInputStream(in);
		this.listener = listener;
	}

	/**
	 * The listener runs only after deserialization succeeds. If the wrapped stream throws, no
	 * notification happens. A null object read from the stream is still reported.
	 */
	public Object readObject() throws IOException, ClassNotFoundException {
		Object o = wrapped.readObject();
		if (listener != null)
			listener.objectRead(o);
		return o;
	}

	public int read() throws IOException {
		return wrapped.read();
	}

	public int read(byte[] b) throws IOException {
		return wrapped.read(b);
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return wrapped.read(b, off, len);
	}

	public long skip(long n) throws IOException {
		return wrapped.skip(n);
	}

	public int available() throws IOException {
		return wrapped.available();
	}

	public void close() throws IOException {
		wrapped.close();
	}

	public void readFully(byte[] b) throws IOException {
		wrapped.readFully(b);
	}

	public void readFully(byte[] b, int off, int len) throws IOException {
		wrapped.readFully(b, off, len);
	}

	public int skipBytes(int n) throws IOException {
		return wrapped.skipBytes(n);
	}

	public boolean readBoolean() throws IOException {
		return wrapped.readBoolean();
	}

	public byte readByte() throws IOException {
		return wrapped.readByte();
	}

	public int readUnsignedByte() throws IOException {
		return wrapped.readUnsignedByte();
	}

	public short readShort() throws IOException {
		return wrapped.readShort();
	}

	public int readUnsignedShort() throws IOException {
		return wrapped.readUnsignedShort();
	}

	public char readChar() throws IOException {
		return wrapped.readChar();
	}

	public int readInt() throws IOException {
		return wrapped.readInt();
	}

	public long readLong() throws IOException {
		return wrapped.readLong();
	}

	public float readFloat() throws IOException {
		return wrapped.readFloat();
	}

	public double readDouble() throws IOException {
		return wrapped.readDouble();
	}

	public String readLine() throws IOException {
		return wrapped.readLine();
	}

	public String readUTF() throws IOException {
		return wrapped.readUTF();
	}

	/**
	 * The standard stream allows a filter to be set only once and only before any object is read.
	 * A later call throws IllegalStateException.
	 */
	public void setObjectInputFilter(ObjectInputFilter filter) {
		wrapped.setObjectInputFilter(filter);
	}
}
