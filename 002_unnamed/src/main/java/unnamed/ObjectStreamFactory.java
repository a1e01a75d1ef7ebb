/*
 * Plain object mode: standard Java serialization straight over the raw streams. getInstance
 * chooses it when neither band monitoring nor a packed resolver is configured.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.OutputStream;

/**
 * Enabled for {@link java.io.ObjectOutputStream} and {@link java.io.ObjectInputStream}. <p> 
 * 
 */
class ObjectStreamFactory extends StreamFactory {
    
    /**
     * Default constructor.
     */
    public ObjectStreamFactory() {
        super();
    }
    
    public ResettableObjectOutput createOutputStream(OutputStream out) throws IOException {
        return new ResettableObjectOutputStream(out);
    }
    
    public ObjectInput createInputStream(InputStream in) throws IOException {
        // The ObjectInputStream constructor reads the header that the peer's ObjectOutputStream
        // writes, so this call blocks until those bytes arrive.
        return new ObjectInputStream(in);
    }
}
