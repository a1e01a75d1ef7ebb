/*
 * Packed-mode counterpart of BandMonitoredObjectStreamFactory. It places monitoring streams
 * between the raw streams and the resolver-based encoder and decoder. getInstance chooses it when
 * trsp.band.monitor is true and a packed resolver property is set.
 */
package unnamed;

import it.brilevik.trsp.bandmonitoring.MonitorInputStream;
import it.brilevik.trsp.bandmonitoring.MonitorOutputStream;
import it.brilevik.trsp.pack.inst.InstanceResolver;

import java.io.InputStream;
import java.io.ObjectInput;
import java.io.OutputStream;

/**
 * Band monitoring factory for object serialization using packed modality. <p>
 * 
 */
class BandMonitoredStreamFactory extends ResolvingStreamFactory {
    private InstanceResolver resolver;
    
    /**
     * Constructor.
     */
    public BandMonitoredStreamFactory() {
        super();
        // Looked up once, so every stream this factory creates shares one resolver.
        resolver = InstanceResolver.getInstance();
    }
    
    public ResettableObjectOutput createOutputStream(OutputStream out) {
        return new ResolvingObjectOutput(new MonitorOutputStream(out), resolver);
    }
    
    public ObjectInput createInputStream(InputStream in) {
        MonitorInputStream monIn = new MonitorInputStream(in);
        // Input is decoded by NotifyingObjectInputStream, not ResolvingObjectInput, and the
        // monitor is passed both as source and as its third argument.
        return new NotifyingObjectInputStream(monIn, resolver, monIn);
    }
}
