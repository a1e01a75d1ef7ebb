/*
 * Lets a PrintStream write into a FileHandler. Each write call becomes one FINEST LogRecord whose
 * message is the written bytes, decoded with the platform default charset, and the record is
 * published straight to the handler with no buffering between calls.
 */
package it.brilevik.gatemarket.main;

import java.io.OutputStream;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Customized output stream to publish the pushed messages on the handler
 */
class FileHandlerOutputStream extends OutputStream 
{
	
	final FileHandler handler;
	final MainKernel kernel;
    
    FileHandlerOutputStream(MainKernel kernel, FileHandler handler)
    {
    	this.kernel = kernel;
    	this.handler = handler;
    }
    
    @Override
    public void write(int b) 
    { handler.publish(new LogRecord(Level.FINEST, new String(new byte[] { (byte) b }))); }	
	
    @Override
    public void write(byte b[], int off, int len)
    { handler.publish(new LogRecord(Level.FINEST, new String(b, off, len))); }
    
    @Override
    public void write(byte b[]) 
    { handler.publish(new LogRecord(Level.FINEST, new String(b))); }
}
