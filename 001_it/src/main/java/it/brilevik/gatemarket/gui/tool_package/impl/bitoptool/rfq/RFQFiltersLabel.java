/*
 * Icon label whose tooltip is rebuilt on each request from the filter panel's current filters, so
 * it follows filter changes without being reset.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;

import javax.swing.Icon;
import javax.swing.JLabel;

class RFQFiltersLabel extends JLabel {
	final FilterPanel panel;

	RFQFiltersLabel(FilterPanel dialog, final Icon icon) {
		super(icon);
		panel = dialog;
	}

	@Override
	public String getToolTipText() {
		return BitopToolConstants.describeFilters(panel.filters);
	}

}
