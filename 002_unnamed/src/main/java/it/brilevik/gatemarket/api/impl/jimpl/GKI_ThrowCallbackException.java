package it.brilevik.gatemarket.api.impl.jimpl;

/**
   Exception carrying the information on a callback that needs to be dispatched.<p>
   A callback is specified by a handle that identifies a member of the callback
   data structure to be called, together with the data associated to it.<br>
 **/

public class GKI_ThrowCallbackException extends Exception {

	/**
	 * Identifies which callback to call; it is only read back through getCallbackHandle.
	 */
	long callbackHandle;
	/**
	 * Passed back to the callback unchanged.
	 */
	long userData;
	/**
	 * Creates a new instance of GKI_ThrowCallbackException for the given callback.
	 * @param handle The callback handle.
	 * @param data The data associated to the callback.
	 */
	public GKI_ThrowCallbackException(long handle, long data) {
		// No message or cause is set; the handle and data are the whole payload.
		super();
		this.callbackHandle = handle;
		this.userData = data;
	}
	/**
	 * Gets the callback handle .
	 */
	public long getCallbackHandle() {
		return callbackHandle;
	}
	/**
	 * Gets the data associated to the callback handle .
	 */
	public long getUserData() {
		return userData;
	}


}
