/*
 * Exception type that carries only a message, passed to TimeoutException.
 */
package unnamed;

public class TextValue extends TimeoutException {

	public TextValue(String message) {
		super(message);
	}
	
}
