package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * The notification of a transaction answer to a inquire.
 **/
class GKI_InquireNotification {
	/**
	 * <p>
	 * The unique identifier of an inquire.
	 */
	public long InquireID;
	/**
	 * <p>
	 * Package class type.
	 */
	public long ClassType;
	/**
	 * <p>
	 * Package class name.
	 */
	public String ClassName;
	/**
	 * <p>
	 * Package data.
	 */
	public String Data;
	/**
	 * <p>
	 * Chaining information regarding the package.
	 */
	public long Chain;
}
