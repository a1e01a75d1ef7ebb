/*
 * Plain holder of a request id, error code and error message.
 */
package unnamed;

class KeyedRecord
{
	public long requestId;
	public int errorCode;
	public String errorMessage;
}
