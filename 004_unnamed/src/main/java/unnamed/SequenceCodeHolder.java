/*
 * Plain holder pairing a long sequence number with an int status.
 */
package unnamed;

class SequenceCodeHolder
{
    public long sequence;
    public int status;
}
