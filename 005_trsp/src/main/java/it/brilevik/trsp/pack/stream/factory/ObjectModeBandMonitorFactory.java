/*
 * Object-mode factory with band monitoring, using standard Java serialization over monitor
 * streams. Output passes through a MonitorOutputStream under an ObjectOutputStreamExtender. Input
 * passes through a MonitorInputStream under an ObjectInputStreamAdapter.
 */
package it.brilevik.trsp.pack.stream.factory;

import it.brilevik.trsp.bandmonitoring.MonitorInputStream;
import it.brilevik.trsp.bandmonitoring.MonitorOutputStream;
import it.brilevik.trsp.bandmonitoring.adapt.ObjectInputStreamAdapter;
import it.brilevik.trsp.pack.stream.ObjectOutputExtender;
import it.brilevik.trsp.pack.stream.ObjectOutputStreamExtender;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.OutputStream;

/**
 * Object (Java serialization) mode stream factory with band monitoring.
 */
class ObjectModeBandMonitorFactory extends ObjectModeFactory {
	public ObjectModeBandMonitorFactory() {}
	
	public ObjectOutputExtender createObjectOutputStream(OutputStream stream) throws IOException {
	    // The monitor sits below the object stream, so the serialization header and every
	    // serialized byte pass through it.
	    return(new ObjectOutputStreamExtender(new MonitorOutputStream(stream)));
	}
	
	public ObjectInput createObjectInputStream(InputStream stream) throws IOException {
		  MonitorInputStream monitorInputStream = new MonitorInputStream(stream);
		  // The same monitor is given both as the data source and as the adapter's second
		  // argument.
		  return(new ObjectInputStreamAdapter(monitorInputStream, monitorInputStream));
	}
}
