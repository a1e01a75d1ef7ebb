package it.brilevik.trsp.bandmonitoring;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps an OutputStream and gathers written bytes into one sample, sent to the monitor on each
 * flush.
 */
public class MonitorOutputStream extends OutputStream 
{
	
	private OutputStream out;
	private BandMonitor monitor;
	
	private long byteCount = 0;
	private StringBuffer hexLog = new StringBuffer();
	private StringBuffer charLog = new StringBuffer(); 

	/**
	 * Constructor.
	 * This one grabs a reference to BandMonitor.
	 */
	public MonitorOutputStream() {
		monitor = BandMonitor.getInstance();
	}

	/**
	 * Constructor.
	 * This one grabs a reference to originalOut and to BandMonitor.
	 */
	public MonitorOutputStream(OutputStream originalOut) {
		this();
		this.out = originalOut;
	}

	/**
	 * Writes character to original OutputStream and then logs its byte counterpart in the journal.
	 */
	public void write(int b) throws IOException
	{
		// The byte is written out first; if that throws, nothing is counted or logged.
		out.write(b);
		byteCount++;
		hexLog.append(new Byte((byte)b)).append('|');
		charLog.append(new Character((char)b));
	}

	/**
	 * Writes characters to original OutputStream and then logs its byte counterpart in the journal.
	 */
	public void write(byte[] b) throws IOException
	{
		out.write(b);
		byteCount += b.length;
		for (int i = 0; i < b.length; i++) {
			hexLog.append(new Byte(b[i])).append('|');
			charLog.append(new Character((char)b[i]));
		}
	}
	
	/**
	 * Writes characters to original OutputStream and then logs its byte counterpart in the journal.
	 */
	public void write(byte[] b, int off, int len) throws IOException
	{
		out.write(b, off, len);
		// len is counted as it was asked for, so only the bytes in b from off to off+len-1 are
		// logged.
		byteCount += len;
		for (int i = 0; i < len; i++) {
			hexLog.append(new Byte(b[off + i])).append('|');
			charLog.append(new Character((char)b[off + i]));
		}
	}
	
	/**
	 * Flushing the wrapped stream also closes the current sample; a flush with nothing written
	 * yields a zero count, which logWritten ignores.
	 */
	public void flush() throws IOException 
	{
		out.flush();
		flushLog();
	}
	
	/**
	 * close() flushes the log first, so bytes written since the last flush still reach the
	 * monitor.
	 */
	public void close() throws IOException 
	{
		flushLog();
		out.close();
	}

	private void flushLog()
	{
		monitor.logWritten(byteCount, hexLog.toString(), charLog.toString());
		byteCount = 0; 
		hexLog.delete(0, hexLog.length());
		charLog.delete(0, charLog.length());
	}

}
