package unnamed;

/**
 * Useful as a mutable boolean flag
 */
public class Flag {

	/**
	 * Public so callers can share one instance and flip it in place.
	 */
	public boolean enabled;

}
