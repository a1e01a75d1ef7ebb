package unnamed;

import it.brilevik.trsp.pack.inst.InstanceResolver;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encoder for raw streams sending only metadata and properties of the base class; 
 * useful only when serializations operates on just one class (implements 
 * {@link ByteReference}).
 *  
 * 
 */
public class ResolvingObjectOutput extends DataOutputStream 
                implements ResettableObjectOutput {
    private InstanceResolver resolver;
    private StringBuffer buffer = new StringBuffer();
    
    /**
     * Constructor taking an OutputStream and a {@link InstanceResolver}.
     * @param out output stream.
     * @param resolver instance resolver.
     */
    public ResolvingObjectOutput(OutputStream out, InstanceResolver resolver) {
        super(out);
        this.resolver = resolver;
    }
    
    public void writeObject(Object obj) throws IOException {
        ByteReference bb = (ByteReference)obj;
        writeByte(resolver.getIndex(bb));
        if (bb != null) {
            bb.writeTo(buffer, 0);
            ByteCodec.writeInt(buffer.length(), this);
            if (buffer.length() > 0) {
                writeBytes(buffer.toString());
                buffer.delete(0, buffer.length());
            }
        }
    }
    
    public void reset() {
    }
}
