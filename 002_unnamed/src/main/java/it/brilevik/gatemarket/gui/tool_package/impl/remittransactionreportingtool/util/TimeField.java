/*
 * A zone spinner field whose text component is the dash-masked MaskedTimeTextField.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.util;

import javax.swing.SwingConstants;

import unnamed.ZoneSpinnerField;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class TimeField extends ZoneSpinnerField {

	public TimeField(ToolIdentifier toolWindowState) {
		super(toolWindowState);
	}

	public TimeField(boolean editable, String value, ToolIdentifier toolWindowState) {
		super(editable, value, toolWindowState);
	}

	@Override
	protected void createField(boolean editable, String value) {
		txt = new MaskedTimeTextField(editable, value, this);
		txt.setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public boolean isEmpty() {
		// Any remaining '-' means at least one zone was cleared and never filled, so a value like
		// "12:--:00" counts as empty.
		return txt.getDefaultText().equals(getText()) 
				|| getText() == null 
				|| getText().isEmpty()
				|| getText().contains("-");
	}
}
