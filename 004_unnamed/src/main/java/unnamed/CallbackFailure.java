/*
 * Checked exception carrying two longs; overriding fillInStackTrace to return null skips capturing
 * a stack trace when one is built.
 */
package unnamed;

public class CallbackFailure extends Exception
{
	long callbackHandle;
	long userData;

	public CallbackFailure(long callbackHandle, long userData)
	{
		this.callbackHandle = callbackHandle;
		this.userData = userData;
	}

	public long getCallbackHandle()
	{
		return callbackHandle;
	}

	public long getUserData()
	{
		return userData;
	}

	@Override
	public Throwable fillInStackTrace()
	{
		return null;
	}
}
