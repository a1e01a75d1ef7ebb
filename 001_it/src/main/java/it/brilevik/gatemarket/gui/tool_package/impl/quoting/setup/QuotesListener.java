/*
 * Callback notified with the list of quotes through onQuotesChanged.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.util.List;

public interface QuotesListener
{
	void onQuotesChanged(List quotes);
	
}
