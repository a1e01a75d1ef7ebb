/*
 * Holds ticket id, sequence, client name and a text body.
 */
package unnamed;

class TextPacket
{
    public long ticketId;
    public long sequence;
    public String clientName;
    public String text;
}
