package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
/***********************
 *
 * Defines a general handler of arbitrary data
 *
 *
 */
public interface DataHandler extends SerializableMessage {
    /********************
     *
     * Processes incoming data from the server
     * @param unit Unit that originated it
     * @param sender Sender of the message
     * @param codeType Received data type
     * @param data Data received
     * @param msg original message received
     */
    public void handleData( ToolIdentifier unit, Delivery sender, String codeType, byte [] data, ByteCodeMessage msg );
}
