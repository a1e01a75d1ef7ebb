/*
 * Object-mode factory using plain Java serialization streams with no monitoring.
 */
package it.brilevik.trsp.pack.stream.factory;

import it.brilevik.trsp.pack.stream.ObjectOutputExtender;
import it.brilevik.trsp.pack.stream.ObjectOutputStreamExtender;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.OutputStream;

/**
 * Object (Java serialization) mode stream factory.
 */
class ObjectModeFactory extends StreamFactory {
	public ObjectModeFactory() {}

	public ObjectOutputExtender createObjectOutputStream(OutputStream stream) throws IOException {
		return(new ObjectOutputStreamExtender(stream));
	}
	
	public ObjectInput createObjectInputStream(InputStream stream) throws IOException {
		// The ObjectInputStream constructor reads the stream header at once, so this call blocks
		// until the writer's ObjectOutputStream has written its header.
		return(new ObjectInputStream(stream));
	}
}
