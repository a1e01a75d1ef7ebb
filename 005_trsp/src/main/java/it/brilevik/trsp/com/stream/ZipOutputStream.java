package it.brilevik.trsp.com.stream;

import it.brilevik.trsp.util.Meter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

/**
 * wrapping based extension of the base implementation
 * @see it.brilevik.trsp.com.stream.ZipInputStream
 * @see java.util.zip.GZIPOutputStream
 * @see java.io.OutputStream
 */
public class ZipOutputStream extends GZIPOutputStream implements Meter {

	/**
	 * empty byte array for null data notification
	 */
	private static final byte[] EMPTYBYTEARRAY = new byte[0];
	
	/**
	 * wrapper of the base constructor
	 * @param out wrapped stream
	 * @see java.util.zip.GZIPOutputStream
	 * @see java.io.OutputStream
	 * @throws IOException
	 */
	public ZipOutputStream(OutputStream out) throws IOException {
		super(out);
	}

	/**
	 * wrapper of the base constructor
	 * @param out wrapped stream
	 * @param size internal buffer initial size
	 * @see java.util.zip.GZIPOutputStream
	 * @see java.io.OutputStream
	 * @throws IOException
	 */
	public ZipOutputStream(OutputStream out, int size) throws IOException {
		super(out, size);
	}

	/**
	 * overrides base implementation<br>
	 * data in the internal buffer and within the deflater are written to <b>out</b>
	 * @see java.io.OutputStream
	 * @see java.util.zip.Deflater
	 * @see java.util.zip.GZIPOutputStream
	 * @throws IOException
	 */
	@Override
	public void flush() throws IOException {
		// An empty input with NO_COMPRESSION then deflate() makes the deflater emit what it holds,
		// so the peer can decode everything written so far.
		def.setInput(EMPTYBYTEARRAY, 0 ,0);
		def.setLevel(Deflater.NO_COMPRESSION);
		deflate();
		// The level is put back so later writes compress again; the second deflate() drains any
		// output left by the level change.
		def.setLevel(Deflater.DEFAULT_COMPRESSION);
		deflate();
		out.flush();
	}

	/**
	 * @see java.util.zip.Deflater
	 * @return bytes written into the deflater
	 */
	@Override
	public int getTotalIn() {
		// def is checked for null because this may be reached before the base constructor has
		// assigned it.
		return def == null ? 0 : def.getTotalIn();
	}

	/**
	 * @see java.util.zip.Deflater
	 * @return bytes retrieved from the deflater
	 */
	@Override
	public int getTotalOut() {
		return def == null ? 0 : def.getTotalOut();
	}
}
