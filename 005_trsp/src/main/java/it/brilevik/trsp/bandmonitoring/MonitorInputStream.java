/*
 * Wraps an InputStream and forwards reads to it. Each byte read is collected as its signed decimal
 * value followed by '|' and as a char, along with a byte count. The collected data is sent to the
 * shared BandMonitor only when objectRead is called, and the buffers are then emptied, so one
 * sample covers all the bytes read for one object. Skip, mark, reset and available pass straight
 * through without being recorded.
 */
package it.brilevik.trsp.bandmonitoring;

import it.brilevik.trsp.bandmonitoring.adapt.ObjectReaderListener;

import java.io.IOException;
import java.io.InputStream;

public class MonitorInputStream extends InputStream implements ObjectReaderListener {

  private InputStream  in;
  private BandMonitor bandMonitor;
  
  /**
   * The byte count of the sample in progress; toBandMonitor resets it to zero.
   */
  long bytes = 0;
  private StringBuffer byteData = new StringBuffer();
  private StringBuffer charData = new StringBuffer();
  
  /**
   * Opens or reuses the monitor window; the stream to read from is set only by the other
   * constructor.
   */
  public MonitorInputStream() {
    this.bandMonitor = BandMonitor.getBandMonitor();
  }
  
  public MonitorInputStream(InputStream is) {
    this();
    this.in = is;
  }

  public int read() throws IOException {
    int x = in.read();
    if (x == -1) return x;
    bytes++;
    // For example, read() returning 195 records "-61|" in byteData, since the cast to byte makes
    // it signed, and U+00C3 in charData.
    byteData.append(new Byte((byte)x)).append('|');
    charData.append(new Character((char)x));
    return x;
  }

  public int read(byte[] b) throws IOException {
    // At end of stream, i is -1, so the counter is left as is and the loop adds nothing.
    int i = in.read(b);
    if (i > 0) bytes+=i;
    for (int j=0; j<i; j++) {
      byteData.append(new Byte(b[j])).append('|');
      charData.append(new Character((char)b[j]));
    } 
    return i;
  }

  public int read(byte[] b, int off, int len) throws IOException {
    int i = in.read(b, off, len);
    if (i > 0) bytes+=i;
    for (int j=0; j<i; j++) {
      // Only the bytes actually read, from off to off+i-1, are recorded.
      byteData.append(new Byte(b[off+j])).append('|');
      charData.append(new Character((char)b[off+j]));
    } 
    return i;
  }

  public long skip(long n) throws IOException {
    return in.skip(n);
  }

  public int available() throws IOException {
    return in.available();
  }

  public void close() throws IOException {
    in.close();
  }

  public synchronized void mark(int readlimit) {
    in.mark(readlimit);
  }

  public synchronized void reset() throws IOException {
    in.reset();
  }

  public boolean markSupported() {
    return in.markSupported();
  }

  // Each completely read object closes the current sample.
  public void objectRead(Object obj) {
    this.toBandMonitor();
  }

  /**
   * Sends the sample and then clears the count and both buffers, so the next sample starts empty.
   */
  private void toBandMonitor() {
    bandMonitor.addInputSample(bytes,byteData.toString(),charData.toString());
    bytes = 0;
    byteData.delete(0,byteData.length());
    charData.delete(0,charData.length());
  }

}
