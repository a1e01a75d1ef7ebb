package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

import java.util.Map;

/** An item of an RFQ filter's combo, the type's. */
public class TypeComboHandler extends ParentSetupView {

	public TypeComboHandler(String label, Map values) {
		super(label, values);
	}
}
