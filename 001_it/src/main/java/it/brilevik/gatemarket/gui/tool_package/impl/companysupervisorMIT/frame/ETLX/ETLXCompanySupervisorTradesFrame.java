package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame.ETLX;

import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame.CompanySupervisorTradesFrame;

/**
 * The trades frame of the ETLX market, a sub-context of BIT_NTI.
 */
public class ETLXCompanySupervisorTradesFrame extends CompanySupervisorTradesFrame {

	public ETLXCompanySupervisorTradesFrame(String market) {
		super(market);
	}
}
