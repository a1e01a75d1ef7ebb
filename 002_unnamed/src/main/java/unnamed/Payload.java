/*
 * Empty serializable base for data carried by the clipboard transferables.
 */
package unnamed;

import java.io.Serializable;

public class Payload implements Serializable {
}
