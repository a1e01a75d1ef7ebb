/*
 * A GZIPOutputStream whose flush pushes all compressed data written so far to the underlying
 * stream. It also reports the deflater's input and output byte counts, returning 0 for either
 * before the deflater exists.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class TrackingGzipOutputStream
    extends GZIPOutputStream
    implements ByteCounter {

  private static final byte[] EMPTY_BYTES = new byte[0];

  public TrackingGzipOutputStream(OutputStream out)
      throws IOException {
    super(out);
  }

  public TrackingGzipOutputStream(OutputStream out, int size)
      throws IOException {
    super(out, size);
  }

  @Override
  public void flush() throws IOException {
    // Changing the level makes the deflater emit its buffered data
    def.setInput(EMPTY_BYTES, 0, 0);
    def.setLevel(0);
    deflate();
    // -1 is the default compression level, restored for later writes.
    def.setLevel(-1);
    deflate();
    out.flush();
  }

  public int getTotalIn() {
    if (def == null) {
      return 0;
    }
    return def.getTotalIn();
  }

  public int getTotalOut() {
    if (def == null) {
      return 0;
    }
    return def.getTotalOut();
  }
}
