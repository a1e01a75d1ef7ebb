/*
 * Empty Serializable base; MarketInfo extends it.
 */
package unnamed;

import java.io.Serializable;

public class SerializableBase implements Serializable {

}
