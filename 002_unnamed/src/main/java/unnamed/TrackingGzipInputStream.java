/*
 * A GZIPInputStream that reports the inflater's counts of compressed bytes read and decompressed
 * bytes produced, returning 0 for either before the inflater exists.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class TrackingGzipInputStream
    extends GZIPInputStream
    implements ByteCounter {

  public TrackingGzipInputStream(InputStream in) throws IOException {
    super(in);
  }

  public TrackingGzipInputStream(InputStream in, int size)
      throws IOException {
    super(in, size);
  }

  @Override
  public int available() throws IOException {
    // While the inflater still holds data, 1 byte is reported; once it is finished or needs input,
    // the count comes from the underlying stream.
    if (inf.finished() || inf.needsInput()) {
      return in.available();
    }
    return 1;
  }

  public int getTotalIn() {
    if (inf == null) {
      return 0;
    }
    return inf.getTotalIn();
  }

  public int getTotalOut() {
    if (inf == null) {
      return 0;
    } else {
      return inf.getTotalOut();
    }
  }
}
