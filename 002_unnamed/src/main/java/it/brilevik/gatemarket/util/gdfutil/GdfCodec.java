package it.brilevik.gatemarket.util.gdfutil;

import java.util.Iterator;

/**
 * The binary field record (GDF) of the subscribed binary data classes (Members_R,
 * UsersConnectionMonitor_R, the statistics). A record is a run of fields up to the end of the
 * bytes, nothing before or after; numbers are big-endian. Each field is:
 * <pre>
 *   tag    2 bytes, unsigned: the field id
 *   type   1 byte:  0 null (no value bytes)
 *                   1 string: 2 bytes unsigned byte length, then the UTF-8 bytes
 *                   2 int:    4 bytes, signed
 *                   3 long:   8 bytes, signed
 *                   4 double: 8 bytes, IEEE 754
 * </pre>
 * A tag may appear more than once; readers keep the order of the record.
 */
public class GdfCodec {

    public static final int TYPE_NULL = 0, TYPE_STRING = 1, TYPE_INT = 2, TYPE_LONG = 3, TYPE_DOUBLE = 4;

    /**
     * @return an Iterator of the record's GdfField, in record order (see GdfDecoder)
     */
    public static Iterator fields(byte[] data) {
        return GdfDecoder.decode(data);
    }

    public static GdfWriter createWriter() {
        return new GdfWriter();
    }
}
