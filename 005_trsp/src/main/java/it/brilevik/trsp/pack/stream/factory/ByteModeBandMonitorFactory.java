/*
 * Packed-mode factory that puts band monitoring under the byte object streams. Output goes through
 * a MonitorOutputStream into a ByteObjectOutputStream. Input is read through a MonitorInputStream
 * by a ByteObjectInputStreamAdapter, which gets that monitor both as its source and as its third
 * argument.
 */
package it.brilevik.trsp.pack.stream.factory;

import it.brilevik.trsp.bandmonitoring.MonitorInputStream;
import it.brilevik.trsp.bandmonitoring.MonitorOutputStream;
import it.brilevik.trsp.bandmonitoring.adapt.ByteObjectInputStreamAdapter;
import it.brilevik.trsp.pack.inst.InstanceResolver;
import it.brilevik.trsp.pack.stream.ByteObjectOutputStream;
import it.brilevik.trsp.pack.stream.ObjectOutputExtender;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.OutputStream;

/**
 * Packed mode stream factory with band monitoring.
 */
class ByteModeBandMonitorFactory extends ByteModeFactory {
	private InstanceResolver resolver;
	
	
	public ByteModeBandMonitorFactory() {
        // Fetched once per factory and shared by every stream it creates; the superclass
        // constructor also fetches one into its own private field.
        this.resolver = InstanceResolver.getInstanceResolver(); 
	}
	
	  public ObjectOutputExtender createObjectOutputStream(OutputStream stream) throws IOException {
	      return(new ByteObjectOutputStream(new MonitorOutputStream(stream), resolver));
	  }
	
	  public ObjectInput createObjectInputStream(InputStream stream) throws IOException {
		  MonitorInputStream monitorInputStream = new MonitorInputStream(stream);
		  return(new ByteObjectInputStreamAdapter(monitorInputStream, resolver, monitorInputStream));
	  }
}
