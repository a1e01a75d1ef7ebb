package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame.ETLX;

import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame.MassCancellationFrame;

/**
 * The mass cancellation frame of the ETLX market, a sub-context of BIT_NTI.
 */
public class ETLXMassCancellationFrame extends MassCancellationFrame {

	public ETLXMassCancellationFrame(String market) {
		super(market);
	}
}
