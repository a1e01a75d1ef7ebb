package it.brilevik.gatemarket.util.gdfutil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Builds a GDF record (the format is described in GdfCodec), one field a put, in put order.
 */
public class GdfWriter {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    /**
     * Null and GdfNull are written as null fields; an Integer, Long or Double with its type; any
     * other value as the string of its toString().
     */
    public GdfWriter put(int tag, Object value) {
        try {
            out.writeShort(tag);
            if (value == null || value instanceof GdfNull) {
                out.writeByte(GdfCodec.TYPE_NULL);
            } else if (value instanceof Integer) {
                out.writeByte(GdfCodec.TYPE_INT);
                out.writeInt(((Integer) value).intValue());
            } else if (value instanceof Long) {
                out.writeByte(GdfCodec.TYPE_LONG);
                out.writeLong(((Long) value).longValue());
            } else if (value instanceof Double) {
                out.writeByte(GdfCodec.TYPE_DOUBLE);
                out.writeDouble(((Double) value).doubleValue());
            } else {
                byte[] text = value.toString().getBytes(StandardCharsets.UTF_8);
                out.writeByte(GdfCodec.TYPE_STRING);
                out.writeShort(text.length);
                out.write(text);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public byte[] toBytes() {
        return bytes.toByteArray();
    }
}
