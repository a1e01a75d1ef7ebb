package it.brilevik.trsp.pack.stream;

import java.io.IOException;
import java.io.ObjectOutput;

/**
 * ^^man doclet interface
 * <a name="ObjectOutputExtender;"//>
 * 
 * ObjectOutputExtender is a common interface to ObjecOutputStream (Serializable) 
 * and ByteObjectOutputStream (Packable), adding the 'reset' method to ObjectOutput.
 *
 */
public interface ObjectOutputExtender extends ObjectOutput {
	public void reset() throws IOException;
}
