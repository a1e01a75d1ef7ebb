package unnamed;

import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Encoder-decoder of various data types to byte arrays used in the packed
 * Trsp modality. <p>
 * 
 */
public class ByteCodec {
    
    /**
     * Assembles a short from two bytes (actual values are shifted to 
     * positive integers; then short is packed and returned).
     * 
     * @param msb the most significant byte.
     * @param lsb the least significant byte.
     * @return the assembled short.
     */
    public static short packShort(byte msb, byte lsb) {
        return (short)(((msb < 0 ? msb + 256 : msb) << 8) | (lsb < 0 ? lsb + 256 : lsb));
    }
    
    /**
     * Assembles an int from four bytes (actual values are shifted to 
     * positive integers; then integer is packed and returned).
     * 
     * @param msb the most significant byte.
     * @param lmsb the mid-high significant byte.
     * @param llsb the mid-low significant byte.
     * @param lsb the least significant byte.
     * @return the assembled int.
     */
    public static int packInt(byte msb, byte lmsb, byte llsb, byte lsb) {
        return ((msb < 0 ? msb + 256 : msb) << 24) | 
                    ((lmsb < 0 ? lmsb + 256 : lmsb) << 16) | 
                    ((llsb < 0 ? llsb + 256 : llsb) << 8) |
                    (lsb < 0 ? lsb + 256 : lsb);
    }
    
    /**
     * Assembles a long from eight bytes (actual values are shifted to 
     * positive integers; then the long is packed and returned).
     * 
     * @param msb the most significant byte.
     * @param mmsb the second most significant byte.
     * @param lmsb the third most significant byte.
     * @param llmsb the fourth most significant byte.
     * @param llsb the fourth least significant byte.
     * @param mlsb the third least significant byte.
     * @param lsb the second least significant byte.
     * @param lllsb the least significant byte.
     * @return the assembled long.
     */
    public static long packLong(byte msb, byte mmsb, byte lmsb, 
                byte llmsb, byte llsb, byte mlsb, byte lsb, byte lllsb) {
        return ((msb < 0 ? msb + 256L : msb) << 56) | 
                    ((mmsb < 0 ? mmsb + 256L : mmsb) << 48) | 
                    ((lmsb < 0 ? lmsb + 256L : lmsb) << 40) |
                    ((llmsb < 0 ? llmsb + 256L : llmsb) << 32) | 
                    ((llsb < 0 ? llsb + 256L : llsb) << 24) | 
                    ((mlsb < 0 ? mlsb + 256L : mlsb) << 16) |
                    ((lsb < 0 ? lsb + 256L : lsb) << 8) |
                    (lllsb < 0 ? lllsb + 256L : lllsb);
    }
    
    /**
     * Writes a short, splitting its bytes.
     * @param nInt the integer to write.
     * @param out the output to write to.
     * @throws IOException 
     */
    public static void writeShort(int nInt, DataOutput out) throws IOException {
        if (nInt > Short.MAX_VALUE) {
            throw new CodecException("Integer value too high to be represented with a short=" + nInt);
        }
        out.writeByte(nInt);
        out.writeByte(nInt >>> 8);
    }
    
    /**
     * Writes an int, splitting its bytes.
     * @param nInt the integer to write.
     * @param out the output to write to.
     * @throws IOException 
     */
    public static void writeInt(int nInt, DataOutput out) throws IOException {
        if (nInt > Integer.MAX_VALUE) {
            throw new CodecException("Integer value too high to be represented with an int=" + nInt);
        }
        out.writeByte(nInt);
        out.writeByte(nInt >>> 8);
        out.writeByte(nInt >>> 16);
        out.writeByte(nInt >>> 24);
    }
    
    /**
     * Appends a long, splitting its bytes.
     * @param nLong the long to write.
     * @param buffer the buffer to write to.
     */
    public static void appendLong(long nLong, StringBuffer buffer) {
        if (nLong > Long.MAX_VALUE) {
            throw new CodecException("Long value too high to be represented with a long=" + nLong);
        }
        buffer.ensureCapacity(buffer.length() + 8);
        buffer.append((char)nLong);
        buffer.append((char)(nLong >>> 8));
        buffer.append((char)(nLong >>> 16));
        buffer.append((char)(nLong >>> 24));
        buffer.append((char)(nLong >>> 32));
        buffer.append((char)(nLong >>> 40));
        buffer.append((char)(nLong >>> 48));
        buffer.append((char)(nLong >>> 56));
    }
    
    /**
     * Appends an int, splitting its bytes.
     * @param nInt the integer to write.
     * @param buffer the buffer to write to.
     */
    public static void appendInt(int nInt, StringBuffer buffer) {
        if (nInt > Integer.MAX_VALUE) {
            throw new CodecException("Integer value too high to be represented with an int=" + nInt);
        }
        buffer.ensureCapacity(buffer.length() + 4);
        buffer.append((char)nInt);
        buffer.append((char)(nInt >>> 8));
        buffer.append((char)(nInt >>> 16));
        buffer.append((char)(nInt >>> 24));
    }
    
    /**
     * Appends a short, splitting its bytes.
     * @param nInt the integer to write.
     * @param buffer the buffer to write to.
     */
    public static void appendShort(int nInt, StringBuffer buffer) {
        if (nInt > Short.MAX_VALUE) {
            throw new CodecException("Integer value too high to be represented with a short=" + nInt);
        }
        buffer.ensureCapacity(buffer.length() + 2);
        buffer.append((char)nInt);
        buffer.append((char)(nInt >>> 8));
    }
    
    /**
     * Writes a short, splitting its bytes.
     * @param nInt the integer to write.
     * @param buffer the buffer to modify.
     * @param index index for the first byte to modify.
     */
    public static void setShort(int nInt, StringBuffer buffer, int index) {
        if (nInt > Short.MAX_VALUE) {
            throw new CodecException("Integer value too high to be represented with a short=" + nInt);
        }
        buffer.setCharAt(index, (char)nInt);
        buffer.setCharAt(index + 1, (char)(nInt >>> 8));
    }
    
    /**
     * Writes an int, splitting its bytes.
     * @param nInt the integer to write.
     * @param buffer the buffer to modify.
     * @param index index for the first byte to modify.
     */
    public static void setInt(int nInt, StringBuffer buffer, int index) {
        buffer.setCharAt(index, (char)nInt);
        buffer.setCharAt(index + 1, (char)(nInt >>> 8));
        buffer.setCharAt(index + 2, (char)(nInt >>> 16));
        buffer.setCharAt(index + 3, (char)(nInt >>> 24));
    }
    
    /**
     * Computes if a String contains a tag.
     * @param buffer the buffer to check.
     * @param index index to check.
     * @param tagIndex tag index.
     * @return <code>true</code> if the buffer contains the tag indexed by the 
     *          passed index at the specified index position.
     */
    public static boolean matchesTag(String buffer, int index, int tagIndex) {
        return (buffer.charAt(index) == TagSpec.NULL_TAG
                    && buffer.charAt(index + 1) == TagSpec.SEPARATORS[tagIndex]);
    }
    
    /**
     * Gets a stack trace dump of the passed throwable.
     * @param th the throwable.
     * @return stack trace dump.
     */
    public static String stackTraceToString(Throwable th) {
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        th.printStackTrace(pw);
        String str = writer.toString();
        pw = null;
        writer = null;
        return str;
    }
}
