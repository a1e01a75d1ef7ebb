package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimitshistory;

import java.util.Date;

/** What takes the history's time range: the times from and to (either may be null, open). */
public interface MarketTables {

	void onTimeFilterChanged(Date from, Date to);
}
