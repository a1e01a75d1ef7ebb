/*
 * Holds a sequence number with an error code and message.
 */
package unnamed;

class SequencedErrorInfo
{
    public long sequence;
    public int errorCode;
    public String errorMessage;
}
