/*
 * Public-field holder of ticket id, sequence, client name and byte payload.
 */
package unnamed;

public class BinaryPacket
{
    public long ticketId;
    public long sequence;
    public String clientName;
    public byte[] payload;
}
