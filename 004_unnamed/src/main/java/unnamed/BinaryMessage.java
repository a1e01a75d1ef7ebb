/*
 * Mutable holder of request id, sequence, client name, byte payload and length.
 */
package unnamed;

class BinaryMessage
{
    public long requestId;
    public long sequence;
    public String clientName;
    public byte[] payload;
    public long payloadLength;
}
