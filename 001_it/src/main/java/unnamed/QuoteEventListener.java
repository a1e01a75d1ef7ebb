package unnamed;

import it.brilevik.gatemarket.gui.util.TradeData;

import java.util.List;

/**
 * A tool registered with the trade manager: the users whose trades it views, the tools linked to
 * it, and the changes of the trades' state and status.
 */
public interface QuoteEventListener {

	String getID();

	String getViewScopeUser();

	List getViewUsers();

	List getLinkedTools();

	void tradeStateChanged(TradeData trade, boolean state);

	void tradeStatusChanged(TradeData trade, String state);
}
