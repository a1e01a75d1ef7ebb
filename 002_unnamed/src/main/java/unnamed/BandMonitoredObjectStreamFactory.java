/*
 * Object-mode stream factory that puts a monitoring stream between the raw stream and standard
 * Java serialization. StreamFactory.getInstance chooses it when trsp.band.monitor is true and
 * trsp.packed.mode.resolver.impl is unset.
 */
package unnamed;

import it.brilevik.trsp.bandmonitoring.MonitorInputStream;
import it.brilevik.trsp.bandmonitoring.MonitorOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.OutputStream;

/**
 * Band monitoring factory for object serialization using object modality. <p>
 * 
 */
class BandMonitoredObjectStreamFactory extends ObjectStreamFactory {
    
    /**
     * Constructor.
     */
    public BandMonitoredObjectStreamFactory() {
        super();
    }
    
    public ResettableObjectOutput createOutputStream(OutputStream out) 
                throws IOException {
        // Bytes pass from the object stream through the monitor to the raw stream, so the monitor
        // sees the serialized form.
        return new ResettableObjectOutputStream(new MonitorOutputStream(out));
    }
    
    public ObjectInput createInputStream(InputStream in) throws IOException {
        MonitorInputStream monIn = new MonitorInputStream(in);
        // The same monitor instance is passed twice: once as the byte source and once as the
        // second constructor argument.
        return new MonitoredObjectInputStream(monIn, monIn);
    }
}
