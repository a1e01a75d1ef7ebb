/*
 * Buffers writes in front of an in-memory byte array that getByteArrayOutputStream exposes; bytes
 * reach that array only after a flush.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;

class ByteArrayBufferStream extends BufferedOutputStream {

	public ByteArrayBufferStream() {
		super(new ByteArrayOutputStream());
	}

	public ByteArrayOutputStream getByteArrayOutputStream() {
		return (ByteArrayOutputStream) super.out;
	}

}
