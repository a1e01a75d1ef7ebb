package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.OutputStream;
import java.util.logging.Level;

/**
 * Factory providing {@link ObjectInput} and {@link ResettableObjectOutput} based 
 * on passed streams.
 * 
 * 
 */
public abstract class StreamFactory {
    private static StreamFactory instance;
    
    /**
     * Gets an appropriate {@link ResettableObjectOutput} for the passed OutputStream.
     * 
     * @param out output stream.
     * @return the ObjectOutput.
     * @throws IOException 
     */
    public abstract ResettableObjectOutput createOutputStream(OutputStream out) throws IOException;
    
    /**
     * Gets an appropriate {@link ObjectInput} for the passed InputStream.
     * 
     * @param in input stream.
     * @return the ObjectInput.
     * @throws IOException 
     */
    public abstract ObjectInput createInputStream(InputStream in) throws IOException;
    
    /**
     * Default constructor.
     */
    protected StreamFactory() {
        super();
    }
    
    /**
     * Gets a singleton instance of StreamFactory based on 
     * current configuration.
     * 
     * @return StreamFactory impl instance configured with Trsp configuration properties.
     */
    public static synchronized StreamFactory getInstance() {
        if (instance == null) {
            boolean monitor = false;
            String bwm = Config.getProperties().getProperty("trsp.band.monitor");
            if (bwm != null && bwm.length() != 0) {
                monitor = Boolean.valueOf(bwm).booleanValue();
            }
            String pd = Config.getProperties().getProperty("trsp.packed.mode.resolver.impl");
            if (pd != null && pd.length() != 0) {
                if (monitor) {
                    instance = new BandMonitoredStreamFactory();
                }
                else {
                    instance = new ResolvingStreamFactory();
                }
                if (Log.isLoggable(Level.INFO)) {
                    Log.log(Level.INFO, "StreamFactory running in packet mode; band monitoring=" + monitor);
                }
            }
            else {
                if (monitor) {
                    instance = new BandMonitoredObjectStreamFactory();
                }
                else {
                    instance = new ObjectStreamFactory();
                }
                if (Log.isLoggable(Level.INFO)) {
                    Log.log(Level.INFO, "StreamFactory running in object mode; band monitoring=" + monitor);
                }
            }
        }
        return instance;
    }
}
