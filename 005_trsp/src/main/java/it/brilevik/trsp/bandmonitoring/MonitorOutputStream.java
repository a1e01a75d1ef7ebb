/*
 * Wraps an OutputStream, forwarding each write and recording the bytes written as signed decimal
 * text and as chars. Every flush and every close sends everything written since the previous
 * report to the shared BandMonitor as one sample.
 */
package it.brilevik.trsp.bandmonitoring;

import java.io.IOException;
import java.io.OutputStream;

public class MonitorOutputStream extends OutputStream {

  private OutputStream os;
	private BandMonitor bandMonitor;
  
  private long bytes = 0;
  private StringBuffer byteData = new StringBuffer();
  private StringBuffer charData = new StringBuffer();

  public MonitorOutputStream() {
    this.bandMonitor = BandMonitor.getBandMonitor();
  }

  public MonitorOutputStream(OutputStream os) {
    this();
    this.os = os;
  }

  /**
   * The byte is recorded only after the wrapped write returns, so a write that throws is not
   * counted.
   */
  public void write(int b) throws IOException {
    os.write(b);
    bytes++;
    byteData.append(new Byte((byte)b)).append('|');
    charData.append(new Character((char)b));
  }

  public void write(byte[] b) throws IOException {
    os.write(b);
    bytes+=b.length;
    for (int i=0; i<b.length; i++) {
      byteData.append(new Byte(b[i])).append('|');
      charData.append(new Character((char)b[i]));
    }
  }

  public void write(byte[] b, int off, int len) throws IOException {
    os.write(b, off, len);
    // Only b[off] through b[off+len-1] are recorded; for example, off 2 and len 3 records b[2],
    // b[3] and b[4].
    bytes+=len;
    for (int i=0; i<len; i++) {
      byteData.append(new Byte(b[off+i])).append('|');
      charData.append(new Character((char)b[off+i]));
    }
  }

  /**
   * Forwards the flush first, then reports; addOutputSample drops an empty sample, so repeated
   * flushes add nothing.
   */
  public void flush() throws IOException {
    os.flush();
    toBandMonitor();
	}

	/**
	 * Close sends the data written since the last flush first.
	 */
	public void close() throws IOException {
		toBandMonitor();
		os.close();
	}

  /**
   * Sends the sample and then clears the count and both buffers for the next one.
   */
  private void toBandMonitor() {
    bandMonitor.addOutputSample(bytes,byteData.toString(),charData.toString());
    bytes = 0;
    byteData.delete(0,byteData.length());
    charData.delete(0,charData.length());
  }


}
