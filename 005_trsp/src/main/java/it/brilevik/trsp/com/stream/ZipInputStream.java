package it.brilevik.trsp.com.stream;

import it.brilevik.trsp.util.Meter;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * simple extension useful to enable access to total amounts and available bytes (not taking remaining data in internal buffers into account)
 * @see it.brilevik.trsp.com.stream.ZipOutputStream
 * @see java.util.zip.GZIPInputStream
 * @see java.io.InputStream
 * @see java.util.zip.GZIPOutputStream
 * @see java.io.OutputStream
 */
public class ZipInputStream extends GZIPInputStream implements Meter {
	
	/**
	 * wrapper of the base constructor
	 * @param in the input stream to wrap
	 * @see java.util.zip.GZIPInputStream
	 * @throws IOException
	 */
	public ZipInputStream(InputStream in) throws IOException {
		super(in);
	}

	/**
	 * wrapper of the base constructor
	 * @param in the input stream to wrap
	 * @param size internal buffer initial size
	 * @see java.util.zip.GZIPInputStream
	 * @throws IOException
	 */
	public ZipInputStream(InputStream in, int size) throws IOException {
		super(in, size);
	}

	/**
	 * overrides the base implementation<br>
	 * returns 1 whenever the inflater has not finished and does not need further input,
	 * which is the standard answer when bytes are available but the stream cannot report
	 * in advance how many; otherwise the underlying stream availability is returned
	 * @see java.io.InputStream
	 * @return see above
	 * @throws IOException
	 */
	@Override
	public int available() throws IOException {
		// The inflater alone decides the answer while it still holds input it can decode; only
		// when it is finished or starved does the wrapped stream's count matter, so 0 from it does
		// not mean end of data.
		return inf.finished() || inf.needsInput() ? in.available() : 1;
	}

	/**
	 * @see java.util.zip.Inflater
	 * @return bytes written into the inflater
	 */
	public int getTotalIn() {
		// inf is checked for null because this may be reached before the base constructor has
		// assigned it, and 0 is reported then.
		return inf == null ? 0 : inf.getTotalIn();
	}

	/**
	 * @see java.util.zip.Inflater
	 * @return bytes retrieved from the inflater
	 */
	public int getTotalOut() {
		return inf == null ? 0 : inf.getTotalOut();
	}
}
