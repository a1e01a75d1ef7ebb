/*
 * Implements ObjectInput by forwarding every call to an ObjectInputStream built over the given
 * stream, and reports each object that readObject returns to an optional ObjectReadListener.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;

public class ObjectInputWrapper implements ObjectInput {

	private ObjectInputStream stream;

	private ObjectReadListener listener;

	

	public ObjectInputWrapper(InputStream is, ObjectReadListener listener) throws IOException {
		// Building the ObjectInputStream reads the serialization header right away, so the
		// constructor blocks until it arrives and throws IOException if it is absent or corrupt.
		this.stream = new ObjectInputStream(is);
		this.listener = listener;
	}

	public Object readObject() throws IOException, ClassNotFoundException {
		Object object = stream.readObject();

		// The listener runs only after a complete object is read, and is skipped when null or when
		// readObject throws.
		if (listener != null) {
			listener.onObjectRead(object);
		}

		return object;
	}

	/**
	 * Raw and primitive reads from here on pass straight through without notifying the listener.
	 */
	public int read() throws IOException {
		return stream.read();
	}

	public int read(final byte[] b) throws IOException {
		return stream.read(b);
	}

	public int read(final byte[] b, final int off, final int len)
			throws IOException {
		return stream.read(b, off, len);
	}

	public long skip(final long n) throws IOException {
		return stream.skip(n);
	}

	public int available() throws IOException {
		return stream.available();
	}

	/**
	 * Closing the ObjectInputStream also closes the InputStream given to the constructor.
	 */
	public void close() throws IOException {
		stream.close();
	}

	public void readFully(final byte[] data) throws IOException {
		stream.readFully(data);
	}

	public void readFully(final byte[] data, final int offset, final int size)
			throws IOException {
		stream.readFully(data, offset, size);
	}

	public int skipBytes(final int n) throws IOException {
		return stream.skipBytes(n);
	}

	public boolean readBoolean() throws IOException {
		return stream.readBoolean();
	}

	public byte readByte() throws IOException {
		return stream.readByte();
	}

	public int readUnsignedByte() throws IOException {
		return stream.readUnsignedByte();
	}

	public short readShort() throws IOException {
		return stream.readShort();
	}

	public int readUnsignedShort() throws IOException {
		return stream.readUnsignedShort();
	}

	public char readChar() throws IOException {
		return stream.readChar();
	}

	public int readInt() throws IOException {
		return stream.readInt();
	}

	public long readLong() throws IOException {
		return stream.readLong();
	}

	public float readFloat() throws IOException {
		return stream.readFloat();
	}

	public double readDouble() throws IOException {
		return stream.readDouble();
	}

	public String readLine() throws IOException {
		return stream.readLine();
	}

	public String readUTF() throws IOException {
		return stream.readUTF();
	}
	
}
