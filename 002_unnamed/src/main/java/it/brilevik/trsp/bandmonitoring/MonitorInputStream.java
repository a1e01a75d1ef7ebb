/*
 * Wraps an InputStream and passes every call through. For bytes actually returned, it counts them
 * and records each one both as its signed decimal value followed by '|' and as a char. The buffers
 * grow until onObjectRead fires. flushLog then sends the count and both strings to the shared
 * window's logRead and empties the buffers, so each sample covers the bytes read since the
 * previous callback. skip, mark and reset only delegate, so skipped bytes are never counted and
 * bytes re-read after reset are counted again.
 */
package it.brilevik.trsp.bandmonitoring;

import java.io.IOException;
import java.io.InputStream;

import unnamed.ObjectReadListener;

public class MonitorInputStream extends InputStream implements ObjectReadListener {

	private InputStream in;
	private BandMonitor monitor;
	
	long byteCount = 0;
	private StringBuffer hexLog = new StringBuffer();
	private StringBuffer charLog = new StringBuffer();
	
	/**
	 * Leaves in unset, so reading needs the one-argument constructor.
	 */
	public MonitorInputStream() {
		monitor = BandMonitor.getInstance();
	}

	public MonitorInputStream(InputStream in) {
		this();
		this.in = in;
	}
	
	public int read() throws IOException
	{
		int i = in.read();
		// End of stream returns before anything is logged.
		if (i == -1) return i;
		byteCount++;
		// For example, a read of 200 records "-56|" and char 200.
		hexLog.append(new Byte((byte)i)).append('|');
		charLog.append(new Character((char)i));
		return i;
	}
	
	public int read(byte[] b) throws IOException
	{
		int read = in.read(b);
		// A return of -1 at end of stream skips the count, and the loop runs zero times.
		if (read > 0) byteCount += read;
		for (int i = 0; i < read; i++) {
			hexLog.append(new Byte(b[i])).append('|');
			charLog.append(new Character((char)b[i]));
		}
		return read;
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		int read = in.read(b, off, len);
		if (read > 0) byteCount += read;
		for (int i = 0; i < read; i++) {
			// Only the slice the wrapped stream filled, from off to off+read, is logged.
			hexLog.append(new Byte(b[off + i])).append('|');
			charLog.append(new Character((char)b[off + i]));
		}
		
		return read;
	}
	
	public long skip(long n) throws IOException
	{
		return in.skip(n);
	}
	
	public int available() throws IOException 
	{
		return in.available();
	}
	
	public void close() throws IOException 
	{
		in.close();
	}
	
	public synchronized void mark(int readlimit)
	{
		in.mark(readlimit);
	}
	
	public synchronized void reset() throws IOException 
	{
		in.reset();
	}
	
	public boolean markSupported()
	{
		return in.markSupported();
	}

	public void onObjectRead(Object o) 
	{
		flushLog();
	}
	
	private void flushLog()
	{
		monitor.logRead(byteCount, hexLog.toString(), charLog.toString());
		byteCount = 0; 
		hexLog.delete(0, hexLog.length());
		charLog.delete(0, charLog.length());
	}

}
