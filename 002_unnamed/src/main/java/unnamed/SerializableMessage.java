package unnamed;

import java.io.Serializable;

/**
 * Defines a general serialization message.
 *
 */
public interface SerializableMessage extends Serializable {
}
