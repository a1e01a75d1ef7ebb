package it.brilevik.trsp.pack;

import it.brilevik.trsp.pack.stream.PackException;

import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Utility methods for the message packing.
 * Instantiating an instance of this allows for regrouping
 * all auxiliary functionality utilized when building and representing
 * the packed message.
 * 
 *
 */
public class Utils {

	/**
	 * Decodes a short value from the two bytes provided as parameters
	 * @param pByte0 most significant byte
	 * @param pByte1 least significant byte
	 * @return short value from the encoding of the two bytes
	 */
    public static short bytesToShort(byte pByte0, byte pByte1) {
        // Negative bytes are lifted by 256 to their unsigned value before shifting, so sign
        // extension cannot flood the high bits. For example, bytes 0x01 and 0xFF give (1 << 8) |
        // 255 = 511.
        return (short)((pByte0 < 0 ? 256 + pByte0 : pByte0) << 8 | (pByte1 < 0 ? 256 + pByte1 : pByte1));
    }
    /**
     * Decodes an int value from the four bytes provided as parameters
     * @param pByte0 most significant byte
     * @param pByte1 second most significant byte
     * @param pByte2 second least significant byte
     * @param pByte3 least significant byte
     * @return int value from the encoding of the four bytes.
     */
    public static int bytesToInt(byte pByte0, byte pByte1, byte pByte2, byte pByte3) {
        // The most significant byte is shifted by 24 into the sign bit, so a first byte of 0x80 or
        // more yields a negative int.
        return (pByte0 < 0 ? 256 + pByte0 : pByte0) << 24 
        |      (pByte1 < 0 ? 256 + pByte1 : pByte1) << 16
        |      (pByte2 < 0 ? 256 + pByte2 : pByte2) << 8 
        |      (pByte3 < 0 ? 256 + pByte3 : pByte3);
    }
    /**
     * Decodes a long value from the eight bytes provided as parameters
     * @param pByte0 most significant byte
     * @param pByte1 significant byte (in decreasing order of significance)
     * @param pByte2 significant byte (in decreasing order of significance) 
     * @param pByte3 significant byte (in decreasing order of significance)
     * @param pByte4 significant byte (in decreasing order of significance)
     * @param pByte5 significant byte (in decreasing order of significance)
     * @param pByte6 significant byte (in decreasing order of significance)
     * @param pByte7 least significant byte
     * @return long value from the encoding of the eight bytes
     */
    public static long bytesToLong(byte pByte0, byte pByte1, byte pByte2, byte pByte3
    ,                                    byte pByte4, byte pByte5, byte pByte6, byte pByte7) {
        // The 256L literal makes the adjusted value a long, so the shifts by 32 to 56 keep their
        // bits. A non-negative byte stays an int, and Java masks an int shift count to five bits,
        // so a positive pByte0 shifted by 56 lands at bit 24.
        return (pByte0 < 0 ? 256L + pByte0 : pByte0) << 56 
        |      (pByte1 < 0 ? 256L + pByte1 : pByte1) << 48 
        |      (pByte2 < 0 ? 256L + pByte2 : pByte2) << 40 
        |      (pByte3 < 0 ? 256L + pByte3 : pByte3) << 32
        |      (pByte4 < 0 ? 256L + pByte4 : pByte4) << 24 
        |      (pByte5 < 0 ? 256L + pByte5 : pByte5) << 16 
        |      (pByte6 < 0 ? 256L + pByte6 : pByte6) << 8  
        |      (pByte7 < 0 ? 256L + pByte7 : pByte7);
    }

    
    /**
     * Writes an integer onto a DataOutput as a short packed format
     * only lower 16 bits are considered
     * @param pValue the integer representing the short to write
     * @param pDataOutput the DataOutput where to write the packed short
     * @throws IOException upon IO operations.
     * @throws PackException if the value is greater than the maximum short value
     * @see java.io.DataOutput
     */
    public static void writeShortToBytes(int pValue, DataOutput pDataOutput) throws IOException {
        // Only the upper bound is tested, so negative values pass, and their low 16 bits are
        // written.
        if(pValue > Short.MAX_VALUE) {
        	throw new PackException("Integer value too high to be represented with a short=" + pValue);
        }
        // The low byte is written first, which is the opposite order to the one bytesToShort reads
        // its arguments in.
        pDataOutput.writeByte(pValue);
        pDataOutput.writeByte(pValue >>> 8);
    }
    /**
     * Writes an integer onto a DataOutput as a int packed format
     * @param pValue the integer representing the int to write
     * @param pDataOutput the DataOutput where to write the packed int
     * @throws IOException upon IO operations.
     * @see java.io.DataOutput
     */
    public static void writeIntToBytes(int pValue, DataOutput pDataOutput) throws IOException {
        // An int can never exceed Integer.MAX_VALUE, so this branch never throws.
        if(pValue > Integer.MAX_VALUE) {
            throw new PackException("Integer value too high to be represented with an int=" + pValue);
        }
        // Bytes go out least significant first, four of them, one writeByte call each.
        pDataOutput.writeByte(pValue);
        pDataOutput.writeByte(pValue >>> 8);
        pDataOutput.writeByte(pValue >>> 16);
        pDataOutput.writeByte(pValue >>> 24);
    }
    
    /**
     * Each char holds one byte-sized slice, least significant first, but the cast keeps 16 bits.
     * Every appended char can therefore carry the next byte's bits in its high half, and a reader
     * must mask with 0xFF.
     */
    public static void appendLongToBytes(long pValue, StringBuffer pBuffer) {
        // A long can never exceed Long.MAX_VALUE, so this branch never throws.
        if(pValue > Long.MAX_VALUE) {
            throw new PackException("Long value too high to be represented with a long=" + pValue);
        }
        // Reserves room for the eight chars appended next.
        pBuffer.ensureCapacity(pBuffer.length() + 8);
        pBuffer.append((char)pValue);
        pBuffer.append((char)(pValue >>> 8));
        pBuffer.append((char)(pValue >>> 16));
        pBuffer.append((char)(pValue >>> 24));
        pBuffer.append((char)(pValue >>> 32));
        pBuffer.append((char)(pValue >>> 40));
        pBuffer.append((char)(pValue >>> 48));
        pBuffer.append((char)(pValue >>> 56));
    }

    /**
     * Appends four chars, least significant slice first. Each char keeps 16 bits of the shifted
     * value, not just 8.
     */
    public static void appendIntToBytes(int pValue, StringBuffer pBuffer) {
        if(pValue > Integer.MAX_VALUE) {
            throw new PackException("Integer value too high to be represented with an int=" + pValue);
        }
        pBuffer.ensureCapacity(pBuffer.length() + 4);
        pBuffer.append((char)pValue);
        pBuffer.append((char)(pValue >>> 8));
        pBuffer.append((char)(pValue >>> 16));
        pBuffer.append((char)(pValue >>> 24));
    }

    /**
     * Appends two chars, low slice first. Negative values are not rejected.
     */
    public static void appendShortToBytes(int pValue, StringBuffer pBuffer) {
        if(pValue > Short.MAX_VALUE) {
            throw new PackException("Integer value too high to be represented with a short=" + pValue);
        }
        pBuffer.ensureCapacity(pBuffer.length() + 2);
        pBuffer.append((char)pValue);
        pBuffer.append((char)(pValue >>> 8));
    }

    /**
     * Overwrites two existing chars at pIndex in place, without appending. The buffer must already
     * be at least pIndex + 2 long.
     */
    public static void fillShortToBytes(int pValue, StringBuffer pBuffer, int pIndex) {
        if(pValue > Short.MAX_VALUE) {
            throw new PackException("Integer value too high to be represented with a short=" + pValue);
        }
        pBuffer.setCharAt(pIndex, (char)pValue);
        pBuffer.setCharAt(pIndex + 1, (char)(pValue >>> 8));
    }

    /**
     * In-place counterpart of appendIntToBytes, with no range check. The buffer must already reach
     * pIndex + 4.
     */
    public static void fillIntToBytes(int pValue, StringBuffer pBuffer, int pIndex) {
        pBuffer.setCharAt(pIndex, (char)pValue);
        pBuffer.setCharAt(pIndex + 1, (char)(pValue >>> 8));
        pBuffer.setCharAt(pIndex + 2, (char)(pValue >>> 16));
        pBuffer.setCharAt(pIndex + 3, (char)(pValue >>> 24));
    }
    
    /**
     * A null field is the NULL_OBJ tag directly followed by the separator of that field's level.
     * pIndex + 1 must lie inside the string, or charAt throws.
     */
    public static boolean isNullValue(String pValue, int pIndex, int pFieldIndex) {
        return (pValue.charAt(pIndex) == UnreferencedPackable.NULL_OBJ)
                && pValue.charAt(pIndex + 1) == UnreferencedPackable.FIELD_SEPARATORS[pFieldIndex];
    }
    
    /**
     * Renders the full printed stack trace as a String, for example to put it in a log message.
     */
    public static String stackTraceToString(Throwable pThrow) {
    	StringWriter stringWriter = new StringWriter();
    	PrintWriter  printWriter  = new PrintWriter(stringWriter);
    	pThrow.printStackTrace(printWriter);
    	String stackTrace = stringWriter.toString();
    	stringWriter = null;
    	printWriter = null;
    	return stackTrace;
    }
}
