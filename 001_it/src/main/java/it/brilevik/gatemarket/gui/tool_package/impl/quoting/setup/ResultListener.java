/*
 * Callback that receives a result as a Market through onResult.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.util.Market;

public interface ResultListener
{

	void onResult(Market market);

}
