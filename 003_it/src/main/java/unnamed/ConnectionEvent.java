package unnamed;

import java.io.Serializable;

/**
 * A marker interface for the visitors to which <code>Message</code>s
 * pass themselves for processing.
 * 
 */

public interface ConnectionEvent extends Serializable {

}
