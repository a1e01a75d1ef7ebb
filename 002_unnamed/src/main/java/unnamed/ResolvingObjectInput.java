package unnamed;

import it.brilevik.trsp.pack.inst.InstanceResolver;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;

/**
 * Decoder for raw streams using a {@link InstanceResolver} to rebuild typed considering curret
 * context classloaders. <p>
 * Uses ByteCodec, a dedicated binary encoder-decoder.
 *  
 * 
 */
public class ResolvingObjectInput extends DataInputStream 
                implements ObjectInput {
    private InstanceResolver resolver;
    private StringBuffer buffer = new StringBuffer();
    
    private byte typeTag;
    private ByteReference deserializer;
    private byte b0;
    private byte b1;
    private byte b2;
    private byte b3;
    private int len;
    private int ch;
    private char[] cres;

    /**
     * Constructor taking a {@link InputStream} and a {@link InstanceResolver}.
     * @param in input stream.
     * @param resolver instance resolver.
     */
    public ResolvingObjectInput(InputStream in, InstanceResolver resolver) {
        super(in);
        this.resolver = resolver;
    }

    public Object readObject() throws IOException {
        try {
            typeTag = (byte)readByte();
            deserializer = resolver.createByIndex(typeTag);
            if (deserializer == null) {
                return null;
            }
            b0 = (byte)readByte();
            b1 = (byte)readByte();
            b2 = (byte)readByte();
            b3 = (byte)readByte();
            len = ByteCodec.packInt(b3, b2, b1, b0);
            buffer.setLength(0);
            if (len > 0) {
                readPayload();
            }
            deserializer.readFrom(buffer.toString(), 0, 0);
            if (len > 0) {
                buffer.delete(0, buffer.length());
            }
        }
        catch (EOFException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new IOException(ex.getClass().getName() + "/" + ex.getMessage());
        }
        return deserializer;
    }
    
    /**
     * Reads the payload for the specified length.
     * @throws IOException
     */
    private void readPayload() throws IOException {
        if (len < 0)
            throw new IndexOutOfBoundsException();
        cres = new char[len];
        for (int i = 0 ; i < len ; i++) {
            ch = read();
            if (ch < 0)
                throw new EOFException();
            cres[i] = (char)ch;
        }
        buffer.append(cres);
    }
}
