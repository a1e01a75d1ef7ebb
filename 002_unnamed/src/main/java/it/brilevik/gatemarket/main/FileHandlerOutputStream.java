/*
 * Turns bytes written to an OutputStream into log records. Each write call builds one FINEST
 * LogRecord from the bytes, decoded with the platform default charset, and publishes it straight
 * to the given FileHandler, whose level must admit FINEST for the record to be written. MainKernel
 * wraps it in a PrintStream to capture the console.
 */
package it.brilevik.gatemarket.main;

import java.io.OutputStream;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

class FileHandlerOutputStream extends OutputStream {

    final FileHandler handler;
    final MainKernel kernel;

    FileHandlerOutputStream(MainKernel kernel, FileHandler handler) {
        this.kernel = kernel;
        this.handler = handler;
    }

    @Override
    public void write(int value) {
        // A single byte is decoded with the platform default charset.
        LogRecord record = new LogRecord(Level.FINEST, new String(new byte[] { (byte) value }));
        handler.publish(record);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        LogRecord record = new LogRecord(Level.FINEST, new String(b, off, len));
        handler.publish(record);
    }

    @Override
    public void write(byte[] b) {
        LogRecord record = new LogRecord(Level.FINEST, new String(b));
        handler.publish(record);
    }
    
}
