package it.brilevik.gatemarket.util.gdfutil;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads a GDF record (the format is described in GdfCodec) into its fields, in record order.
 */
public class GdfDecoder {

    /**
     * @return an Iterator of GdfField
     * @throws IllegalArgumentException if a field is cut short or has an unknown type
     */
    public static Iterator decode(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        List fields = new ArrayList();
        try {
            while (buffer.hasRemaining()) {
                int tag = buffer.getShort() & 0xFFFF;
                int type = buffer.get();
                Object value;
                switch (type) {
                case GdfCodec.TYPE_NULL:
                    value = GdfNull.VALUE;
                    break;
                case GdfCodec.TYPE_STRING:
                    byte[] text = new byte[buffer.getShort() & 0xFFFF];
                    buffer.get(text);
                    value = new String(text, StandardCharsets.UTF_8);
                    break;
                case GdfCodec.TYPE_INT:
                    value = Integer.valueOf(buffer.getInt());
                    break;
                case GdfCodec.TYPE_LONG:
                    value = Long.valueOf(buffer.getLong());
                    break;
                case GdfCodec.TYPE_DOUBLE:
                    value = Double.valueOf(buffer.getDouble());
                    break;
                default:
                    throw new IllegalArgumentException("GDF field " + tag + ": unknown type " + type);
                }
                fields.add(new GdfField(tag, value));
            }
        } catch (BufferUnderflowException e) {
            throw new IllegalArgumentException("GDF record cut short after " + fields.size() + " fields");
        }
        return fields.iterator();
    }
}
