/*
 * Wraps a text message as a Packet2 of type 126 whose body buffer holds the string's bytes in the
 * platform default charset, and decodes the whole buffer back into a string.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

	public class ByteMessage extends Packet2
	{
	    
	    public ByteMessage(String message) 
	    {
	        byte[] bytes=message.getBytes();
	        ByteBuffer b= ByteBuffer.allocate(bytes.length);
	        b.order(ByteOrder.BIG_ENDIAN);
	        
	        b.put(bytes);
	        type=126;
	        body=b;
	    }
	    
	    public ByteMessage(ByteBuffer body) 
	    {
	        super( (byte)126,body);
	    }
	    
	    public String getMessage() 
	    {
	    	byte b[]=new byte[body.capacity()];
	    	// Rewinds first, because put in the constructor leaves the position at the end of the
	    	// bytes.
	    	body.position(0);
	    	body.get(b);
	    	return new String(b);
	    }
	    
	    @Override
	    public String toString()
	    {
	    	return " Message["+getMessage()+"]";
	    }
	    
	}
