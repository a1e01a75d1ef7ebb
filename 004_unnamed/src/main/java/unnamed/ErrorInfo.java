package unnamed;

/**
 * Error Detail object
 */

class ErrorInfo
{
	public int errorCode;
	public String errorMessage;
}
