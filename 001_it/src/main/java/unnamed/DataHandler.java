/*
 * Callback interface that receives one untyped Map of data per onData call.
 */
package unnamed;

import java.util.Map;

public interface DataHandler{

	public void onData(Map data);
}
