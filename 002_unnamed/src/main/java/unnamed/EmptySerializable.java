/*
 * Serializable class with no fields, whose instances carry only their type.
 */
package unnamed;

import java.io.Serializable;

public class EmptySerializable implements Serializable {

	private static final long serialVersionUID = 5570306490050767684L;

}
