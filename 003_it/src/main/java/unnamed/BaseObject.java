/*
 * Empty Serializable root shared by TableMap, LabeledObject and the clipboard transferables.
 */
package unnamed;

import java.io.Serializable;

public class BaseObject implements Serializable {

}
