package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

import java.util.Map;

/** An item of an RFQ filter's combo, the expiration's. */
public class ApplyParamsRunnable extends ParentSetupView {

	public ApplyParamsRunnable(String label, Map values) {
		super(label, values);
	}
}
