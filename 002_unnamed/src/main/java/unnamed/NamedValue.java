/*
 * Subclass of TimeoutException whose only constructor hands the given name to the superclass
 * constructor.
 */
package unnamed;

public class NamedValue extends TimeoutException {

	public NamedValue(String name) {

		super(name);
	}
}
