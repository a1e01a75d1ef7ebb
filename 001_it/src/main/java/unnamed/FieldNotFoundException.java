package unnamed;

/**
 * Thrown by the trade ticket for a field code it does not hold.
 */
public class FieldNotFoundException extends Exception {

	public FieldNotFoundException(String details) {
		super(details);
	}

}
