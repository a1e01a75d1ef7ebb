/*
 * A Packet2 whose body is an empty buffer and whose bufferSize is 34.
 */
package unnamed;

import java.nio.ByteBuffer;

public class BinaryMessage extends Packet2{
    
    public BinaryMessage (){
        bufferSize = 34;
        body = ByteBuffer.allocate(0);
    }
}
