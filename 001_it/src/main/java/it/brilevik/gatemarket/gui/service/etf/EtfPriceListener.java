package it.brilevik.gatemarket.gui.service.etf;

import java.util.Map;

/**
 * Hears the answer to a pricing request of an ETF tool: the pricing settings the strategy server
 * holds, by instrument key (InstrumentKeys.toKey of the ETF's code), and the exchanges (markets)
 * their instruments are on.
 */
public interface EtfPriceListener
{
	void onResponse(boolean success, String errorText, Map exchanges, Map settings, String command);
}
