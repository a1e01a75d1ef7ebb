/*
 * Packed-mode factory that wraps raw streams directly in ByteObjectOutputStream and
 * ByteObjectInputStream. Both sides use the same InstanceResolver, so reference bytes map to
 * Packable classes the same way in both directions.
 */
package it.brilevik.trsp.pack.stream.factory;

import it.brilevik.trsp.pack.inst.InstanceResolver;
import it.brilevik.trsp.pack.stream.ByteObjectInputStream;
import it.brilevik.trsp.pack.stream.ByteObjectOutputStream;
import it.brilevik.trsp.pack.stream.ObjectOutputExtender;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.OutputStream;

/**
 * Packed mode stream factory.
 */
class ByteModeFactory extends StreamFactory {
    private InstanceResolver resolver = null;
 
   
    public ByteModeFactory() {
            // Obtained once at construction, so every stream from this factory shares one
            // resolver.
            this.resolver = InstanceResolver.getInstanceResolver(); 
    }

    public ObjectOutputExtender createObjectOutputStream(OutputStream stream) throws IOException {
	    return(new ByteObjectOutputStream(stream, this.resolver));
    }


    public ObjectInput createObjectInputStream(InputStream stream)
    throws IOException {
	    return(new ByteObjectInputStream(stream, this.resolver));
    }
}
