package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

import java.util.Map;

/** An item of an RFQ filter's combo, the underlying's. */
public class ConfirmDialogListener extends ParentSetupView {

	public ConfirmDialogListener(String label, Map values) {
		super(label, values);
	}
}
