/*
 * Holds request id, sequence, client name, text body and its length.
 */
package unnamed;

class TextMessage
{
    public long requestId;
    public long sequence;
    public String clientName;
    public String text;
    public long length;
}
