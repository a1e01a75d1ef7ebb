/*
 * Gives TableFactory a distinct table class for the orders-limits panel, which casts the created
 * table to it; construction passes model, container settings and text style straight to
 * CircuitBreakerLimitsTable.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.orderslimits;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits.CircuitBreakerLimitsTable;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import javax.swing.table.TableModel;

import unnamed.TextSettings;

public class OLTableModel extends CircuitBreakerLimitsTable {

	public OLTableModel(final TableModel mdl, final ContainerSettings sets, final TextSettings style) {
		super(mdl, sets, style);
	}

}
