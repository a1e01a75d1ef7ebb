/*
 * Runnable that, when run, copies the market list from a USER_PREFERRED_MARKETS message into the
 * filter values of the panel's Market column.
 */
package it.brilevik.gatemarket.clearing.tools.instrumentclasses;

import java.util.List;

import unnamed.BrokerMessage;

class MarketsUpdater implements Runnable
{
	final BrokerMessage		message;
	final InstrumentClassesTool	tool;
	MarketsUpdater( final InstrumentClassesTool tool, final BrokerMessage message )
	{
		super();
		this.tool = tool;
		this.message = message;
	}

	@Override
	public void run()
	{
		// The entry is cast to List, so any other type fails here with a ClassCastException.
		List markets = (List) message.get("USER_PREFERRED_MARKETS");
		tool.instrClassesToolFrame.getClassesToolPanel().setColumnFilterValues(
				InstrumentClassesConstants.COLUMN_MARKET,
				markets.toArray());
	}
}
