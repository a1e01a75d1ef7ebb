/*
 * Marks instances Serializable; it declares no fields or methods of its own.
 */
package unnamed;

import java.io.Serializable;

public class SerializableRecord implements Serializable {
}
