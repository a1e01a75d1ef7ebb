/*
 * Plain holder of an int error code and its message text.
 */
package unnamed;

class ErrorDetail
{
    public int errorCode;
    public String errorMessage;
}
