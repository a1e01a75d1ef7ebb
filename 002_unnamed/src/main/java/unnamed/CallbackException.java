package unnamed;

/**
 * Carries a callback handle and user data back to the caller.
 */
public class CallbackException extends Exception {


	public CallbackException(long handle, long data) {

	    callbackHandle = handle;
	    userData = data;
	}

	long callbackHandle;
	long userData;

	public long getCallbackHandle() {
	    return callbackHandle;
	}
	public long getUserData() {
	    return userData;
	}
}
