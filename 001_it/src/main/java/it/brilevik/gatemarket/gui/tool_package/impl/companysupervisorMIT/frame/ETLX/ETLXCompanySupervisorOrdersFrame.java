package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame.ETLX;

import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame.CompanySupervisorOrdersFrame;

/**
 * The orders frame of the ETLX market, a sub-context of BIT_NTI.
 */
public class ETLXCompanySupervisorOrdersFrame extends CompanySupervisorOrdersFrame {

	public ETLXCompanySupervisorOrdersFrame(String market) {
		super(market);
	}
}
