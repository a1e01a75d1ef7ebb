/*
 * Detail panel that OLTablePanel creates for its table, passing its context and itself as column
 * renderer on to LimitsDetailPanel. It contributes only an empty JPanel and a null row list, and
 * does nothing on activation or deactivation.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.orderslimits;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits.ColumnRenderer;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits.LimitsDetailPanel;

import java.util.List;

import javax.swing.JPanel;

public class OLInfoPanel extends LimitsDetailPanel {


	public OLInfoPanel(BitopToolContext listener, ColumnRenderer dm) {
		super(listener, dm);
	}

	@Override
	protected JPanel createPanel() {
		return new JPanel();
	}
	
	@Override
	protected List createRows() {
		return null;
	} 

	@Override
	protected void onActivate() {
	}

	@Override
	protected void onDeactivate() {
	}
	
}
