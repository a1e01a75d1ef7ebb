/*
 * Plain holder of ticket id, error code and error message text.
 */
package unnamed;

class TimedErrorInfo
{
    public long ticketId;
    public int errorCode;
    public String errorMessage;
}
