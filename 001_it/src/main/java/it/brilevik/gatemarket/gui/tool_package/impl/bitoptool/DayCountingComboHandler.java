package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

import java.util.Map;

/** An item of an RFQ filter's combo, the instrument's. */
public class DayCountingComboHandler extends ParentSetupView {

	public DayCountingComboHandler(String label, Map values) {
		super(label, values);
	}
}
