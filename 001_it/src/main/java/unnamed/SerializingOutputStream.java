/*
 * Writes connection keys to the underlying stream. Each key is written as one byte returned by the
 * resolver and, for a non-null key, its text form prefixed by a length from LengthWriter. The text
 * is built in a reused buffer that is emptied after each write, and reset() does nothing.
 */
package unnamed;

import it.brilevik.trsp.pack.inst.InstanceResolver;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SerializingOutputStream extends DataOutputStream implements ObjectWriter {

    private InstanceResolver resolver;
    private StringBuilder buffer = new StringBuilder();

    public SerializingOutputStream(OutputStream outputStream, InstanceResolver resolver) {
        super(outputStream);
        this.resolver = resolver;
    }

    public void writeObject(Object inputObject) throws IOException {
        // Any argument that is not a ConnectionKey throws ClassCastException here. For null, the
        // resolver's byte is the only thing written.
        ConnectionKey serverKey = (ConnectionKey) inputObject;
        writeByte(resolver.resolve(serverKey));
        if (serverKey != null) {
            serverKey.appendTo(buffer, 0);
            LengthWriter.writeLength(buffer.length(), this);
            if (buffer.length() > 0) {
                // writeBytes keeps only the low eight bits of each char.
                writeBytes(buffer.toString());
                buffer.delete(0, buffer.length());
            }
        }
    }

    public void reset() {}
}
