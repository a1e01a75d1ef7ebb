/*
 * Plain holder pairing a long ticket id with an int status.
 */
package unnamed;

class CodedRecord
{
    public long ticketId;
    public int status;
}
