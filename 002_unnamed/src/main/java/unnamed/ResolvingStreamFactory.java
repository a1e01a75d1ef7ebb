/*
 * Packed-mode factory. Its streams write the resolver's type index, a four-byte little-endian
 * length and the object's writeTo payload, and read them back, instead of using Java
 * serialization.
 */
package unnamed;

import it.brilevik.trsp.pack.inst.InstanceResolver;

import java.io.InputStream;
import java.io.ObjectInput;
import java.io.OutputStream;

/**
 * Useful for packed object serialization modality. <p>
 * 
 */
class ResolvingStreamFactory extends StreamFactory {
    private InstanceResolver resolver;
    
    /**
     * Constructor getting the current InstanceResolver.
     */
    public ResolvingStreamFactory() {
        super();
        // Resolved once. The reader creates objects by the index the writer took from getIndex, so
        // both ends need the same index mapping.
        resolver = InstanceResolver.getInstance();
    }
    
    public ResettableObjectOutput createOutputStream(OutputStream out) {
        return new ResolvingObjectOutput(out, resolver);
    }
    
    public ObjectInput createInputStream(InputStream in) {
        return new ResolvingObjectInput(in, resolver);
    }
}
